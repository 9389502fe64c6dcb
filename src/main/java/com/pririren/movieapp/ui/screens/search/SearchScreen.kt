package com.pririren.movieapp.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
@Composable
fun SearchScreen(navController: NavController) {}
