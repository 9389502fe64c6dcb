package com.pririren.movieapp.ui.screens.list

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
@Composable
fun ListQuocGiaScreen(navController: NavController) {}
