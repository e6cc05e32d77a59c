/*
 * Reports an activity's keyboard visibility through two separate signals on its content view: the
 * IME inset flag and a check of the visible frame height. Both call the same listener, so it can
 * fire more than once for one change.
 */
package com.pelnotor.app.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardVisibilityListener {
    fun setListener(activity: Activity, listener: (isKeyboardVisible: Boolean) -> Unit) {
        val rootView: View = activity.findViewById<View>(android.R.id.content)!!
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            listener(insets.isVisible(WindowInsetsCompat.Type.ime()))
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        // Also detects the keyboard from the visible display frame height
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            private var wasKeyboardOpen = false
            private val defaultKeyboardHeight = 200

            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView.rootView.height
                val keyboardHeight = screenHeight - rect.bottom
                // As an example, with a 2000 px root and a frame bottom at 1500, the 500 px gap
                // exceeds 300 px (15%), so the keyboard counts as open.
                val isKeyboardOpen = keyboardHeight > screenHeight * 0.15

                if (isKeyboardOpen != wasKeyboardOpen) {
                    wasKeyboardOpen = isKeyboardOpen
                    listener(isKeyboardOpen)
                }
            }
        })
    }
}
