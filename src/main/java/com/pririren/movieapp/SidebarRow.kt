/*
 * Draws one row of the sidebar list: headers become section titles and menu entries become
 * navigable items, both following the shared expanded state.
 */
package com.pririren.movieapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

class SidebarRow(
    private val menuItems: List<SidebarItem>,
    private val selectedIndex: Int,
    private val navController: NavController,
    private val isExpanded: MutableState<Boolean>
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        it: TvLazyListItemScope,
        index: Int
    ) {
        val item = menuItems[index]
        if (item is SidebarItem.Header) {
            TvMenuHeader(item.title, isExpanded.value)
        } else if (item is SidebarItem.Menu) {
            // The highlight compares the raw list index, headers included, with selectedIndex, so
            // selectedIndex must count headers too.
            TvMenuItem(
                item.icon,
                item.label,
                item.route,
                isExpanded.value,
                index == selectedIndex,
                navController
            )
        }
    }
}
