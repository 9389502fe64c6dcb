package com.pririren.movieapp.ui.screens.detail

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
@Composable
fun DetailScreen(navController: NavController) {}
