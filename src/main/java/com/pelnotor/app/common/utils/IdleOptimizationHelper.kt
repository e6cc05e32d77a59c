/*
 * Checks whether the system exempts this app from battery optimizations and, if not, shows a
 * localized OK/Cancel dialog whose OK button opens a system settings screen. Both public
 * extensions share one private dialog builder. They differ only in the prompt string and in which
 * screen OK opens. When the app is already exempt, neither shows anything.
 */
package com.pelnotor.app.common.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.pelnotor.app.R
import com.pelnotor.app.utils.LocaleUtils
import java.util.Locale

object IdleOptimizationHelper {
    const val TAG = "IdleOptimizationHelper"

    private fun Context.showBatteryOptimizationDialog(
        title: String,
        message: String,
        onPositiveAction: (DialogInterface) -> Unit
    ) {
        // The receiver must be able to host a dialog, such as an Activity. Cancel has no listener,
        // so it only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ ->
                onPositiveAction(dialog)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    fun Context.askWhiteListingFromBatteryOptimizations(locale: Locale) {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            showBatteryOptimizationDialog(
                LocaleUtils.getLocalizedResources(this, locale).getString(R.string.push_notifications_setting),
                LocaleUtils.getLocalizedResources(this, locale).getString(R.string.google_battery_optimization_prompt)
            ) { dialog ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Opens the app's own details page, where the user changes battery use by hand,
                // instead of asking for the exemption directly.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
                dialog.dismiss()
            }
        }
    }

    fun Context.requestToRunInBackground(locale: Locale) {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            Log.d(TAG, "requestToRunInBackground: is not ignoring battery optimization")
            // Here OK asks the system for the exemption directly. The platform only honours this
            // action when the app declares the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission.
            showBatteryOptimizationDialog(
                LocaleUtils.getLocalizedResources(this, locale).getString(R.string.push_notifications_setting),
                LocaleUtils.getLocalizedResources(this, locale).getString(R.string.china_battery_optimization_prompt)
            ) { dialog ->
                startActivity(
                    Intent(
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + packageName)
                    )
                )
                dialog.dismiss()
            }
        } else {
            Log.d(TAG, "requestToRunInBackground: ignoring battery optimization")
        }
    }
}
