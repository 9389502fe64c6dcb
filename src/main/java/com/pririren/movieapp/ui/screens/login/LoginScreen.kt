package com.pririren.movieapp.ui.screens.login

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
@Composable
fun LoginScreen(navController: NavController) {}
