/*
 * Shows a modal exit confirmation with a prompt above two clickable boxes. The grey box and any
 * dismiss request from the dialog, such as Back or a tap outside, both call onDismiss; the red box
 * calls onConfirm. The dialog keeps no state of its own, so the caller decides whether it stays on
 * screen.
 */
package com.pririren.movieapp.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun ExitDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.clip(RoundedCornerShape(12.dp)).background(Color(0xFF222222)).padding(24.dp)) {
            Text("Bạn có muốn thoát ứng dụng?", color = Color.White, fontSize = 18.sp)
            Row(Modifier.padding(top = 20.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The box content comes from cancelLabel and confirmLabel. Because clickable is
                // applied after clip, the whole rounded box is the tap target.
                Box(Modifier.clip(RoundedCornerShape(8.dp)).background(Color.Gray).clickable(onClick = onDismiss), content = cancelLabel)
                Box(Modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xFFE50914)).clickable(onClick = onConfirm), content = confirmLabel)
            }
        }
    }
}
