/*
 * Sidebar entries: a Menu entry carries an icon, label, navigation route and API type, while a
 * Header is only a title.
 */
package com.pririren.movieapp

import androidx.compose.ui.graphics.vector.ImageVector

sealed class SidebarItem {
    data class Menu(
        val icon: ImageVector,
        val label: String,
        val route: String,
        val type: ApiType,
        val slug: String? = null
    ) : SidebarItem()

    data class Header(val title: String) : SidebarItem()
}
