package com.pririren.movieapp.ui.screens.history

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
@Composable
fun HistoryScreen(navController: NavController) {}
internal fun HistoryScreenHistoryScreenClosure2x3x1x1(navController: NavController, movie: com.pririren.movieapp.data.local.HistoryMovie): () -> Unit = {}
