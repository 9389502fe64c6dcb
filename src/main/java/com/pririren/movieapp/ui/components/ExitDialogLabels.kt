/*
 * Holds the cancel and confirm button labels as composable lambdas with a BoxScope receiver, so
 * callers can place them as content inside a Box.
 */
package com.pririren.movieapp.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Medium weight here versus bold on confirm; both use the same padding.
 */
internal val cancelLabel: @Composable BoxScope.() -> Unit = {
    Text("Hủy bỏ", fontWeight = FontWeight.Medium, modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp))
}

internal val confirmLabel: @Composable BoxScope.() -> Unit = {
    Text("Đồng ý", fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp))
}
