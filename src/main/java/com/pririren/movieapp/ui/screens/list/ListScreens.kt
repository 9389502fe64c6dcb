/*
 * Maps each list route to MovieGridScreen with its ApiType, using the route's slug both as the
 * query and in the title.
 */
package com.pririren.movieapp.ui.screens.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.pririren.movieapp.ApiType
import com.pririren.movieapp.MovieGridScreen

@Composable
private fun ListScreen(navController: NavController, type: ApiType, title: String) {
    val slug = remember { navController.currentBackStackEntry?.arguments?.getString("slug").orEmpty() }
    // Example: the genre route with slug hanh-dong shows "Thể loại: hanh-dong". A missing slug
    // becomes "", which loadMovies then sends as the slug.
    MovieGridScreen(navController, type, slug, "$title: $slug")
}

@Composable
fun ListDanhSachScreen(navController: NavController) = ListScreen(navController, ApiType.CATEGORY, "Danh sách")

@Composable
fun ListTheLoaiScreen(navController: NavController) = ListScreen(navController, ApiType.GENRE, "Thể loại")

@Composable
fun ListQuocGiaScreen(navController: NavController) = ListScreen(navController, ApiType.COUNTRY, "Quốc gia")

@Composable
fun ListNamPhatHanhScreen(navController: NavController) = ListScreen(navController, ApiType.YEAR, "Năm phát hành")
