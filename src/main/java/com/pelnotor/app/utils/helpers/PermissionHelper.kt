/*
 * Runs one runtime-permission request at a time through the launcher given to init. It remembers
 * which permission is pending so handleResult can report it to onGranted or onDenied. A permission
 * already held is reported to onGranted at once, without launching. requestAll is separate: it
 * takes its own multi-permission launcher, and its outcome never reaches these callbacks.
 */
package com.pelnotor.app.utils.helpers

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

class PermissionHelper(
    private val activity: Activity,
    private val onGranted: (String) -> Unit = {},
    private val onDenied: (String) -> Unit = {},
) {

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    // There is only one slot. A second request before the first result arrives replaces it, and
    // handleResult then reports the result against the newer name.
    private var pendingPermission: String? = null

    fun init(
        launcher: ActivityResultLauncher<String>,
    ) {
        permissionLauncher = launcher
    }

    fun requestCamera() {
        request(Manifest.permission.CAMERA)
    }

    fun requestAudio() {
        request(Manifest.permission.RECORD_AUDIO)
    }

    fun requestPostNotifications() {
        // Below API 33 nothing is requested and neither callback runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            request(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun request(permission: String) {
        if (ContextCompat.checkSelfPermission(
                activity,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted(permission)
            return
        }
        pendingPermission = permission
        permissionLauncher.launch(permission)
    }

    fun handleResult(granted: Boolean) {
        // Results are ignored when no single request is pending.
        val permission = pendingPermission ?: return
        // Cleared before the callbacks, so one of them may request the next permission.
        pendingPermission = null
        if (granted) {
            onGranted(permission)
        } else {
            onDenied(permission)
        }
    }

    fun requestAll(
        permissions: Array<String>,
        launcher: ActivityResultLauncher<Array<String>>,
    ) {
        // Already-held permissions are dropped; if all of them are held, no launch happens.
        val toRequest = permissions.filterNot { hasPermission(it) }.toTypedArray()
        if (toRequest.isNotEmpty()) {
            launcher.launch(toRequest)
        }
    }

    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            permission,
        ) == PackageManager.PERMISSION_GRANTED
    }
}
