/*
 * Holds the text content for the login screen's three buttons as composable lambdas with a
 * BoxScope receiver. Each can be used wherever a BoxScope content block is expected.
 */
package com.pririren.movieapp.ui.screens.login

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object LoginButtonLabels {
    /**
     * Declared var, so a caller can replace a label at runtime. Logout and back share 20 by 10 dp
     * padding.
     */
    internal var logoutLabel: @Composable BoxScope.() -> Unit = {
        Text(
            "ĐĂNG XUẤT",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            fontWeight = FontWeight.Bold
        )
    }

    internal var backLabel: @Composable BoxScope.() -> Unit = {
        Text(
            "QUAY LẠI",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Uses larger padding, 24 by 12 dp, than the other two labels.
     */
    internal var googleSignInLabel: @Composable BoxScope.() -> Unit = {
        Text(
            "ĐĂNG NHẬP VỚI GOOGLE",
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
            fontWeight = FontWeight.Bold
        )
    }
}
