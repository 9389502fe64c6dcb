package com.pririren.movieapp.ui.screens.player

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
@Composable
fun PlayerScreen(navController: NavController) {}
