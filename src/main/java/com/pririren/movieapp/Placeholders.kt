package com.pririren.movieapp

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController

// PLACEHOLDER
@Composable fun HomeNewScreen(navController: NavController) {}
@Composable fun DonateScreen(navController: NavController) {}
@Composable fun TvMovieCard(movie: MovieItem, onClick: () -> Unit) {}
@Composable fun TvMenuHeader(title: String, isExpanded: Boolean) {}
@Composable fun TvMenuItem(icon: ImageVector, label: String, route: String, isExpanded: Boolean, selected: Boolean, navController: NavController) {}
@Composable fun DonateSectionTitle() {}
@Composable fun DonateBankInfo() {}
@Composable fun QrCodeImage(resId: Int, contentDescription: String?) {}
@Composable fun DonateSmallTextTitle() {}
@Composable fun DonateThankYouTitle() {}
@Composable fun DonateThankYouText() {}
@Composable fun SocialLinksSection() {}
