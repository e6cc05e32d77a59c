/*
 * Maps the app's theme choice onto AppCompat's default night mode, which applies to the whole
 * process.
 */
package com.pelnotor.app.utils

import androidx.appcompat.app.AppCompatDelegate
import com.pelnotor.app.utils.model.AppTheme

object ThemeManager {
    /**
     * Activities created afterwards use the new mode; AppCompat may also recreate running
     * activities.
     */
    fun applyTheme(theme: AppTheme) {
        when (theme) {
            AppTheme.system -> {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                )
            }
            AppTheme.light -> {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )
            }
            AppTheme.dark -> {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
            }
        }
    }
}
