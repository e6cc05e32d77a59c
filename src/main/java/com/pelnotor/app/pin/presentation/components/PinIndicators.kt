/*
 * Draws maxLength small circles in a row, blue for the first length of them and gray for the rest,
 * to show PIN entry progress.
 */
package com.pelnotor.app.pin.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Простые точки показа прогресса ввода PIN
 */
@Composable
fun PinIndicators(length: Int, maxLength: Int = 4) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A length at or past maxLength colors every dot, and a length of zero or less leaves all
        // of them gray.
        for (i in 0 until maxLength) {
            // For example, length 2 with maxLength 4 makes indexes 0 and 1 blue and indexes 2 and
            // 3 gray.
            val color = if (i < length) Color.Blue else Color.Gray
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(color)
            )
        }
    }
}
