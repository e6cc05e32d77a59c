/*
 * Collects shared string constants, a size limit and a runtime permission list in one singleton.
 * The permission array is chosen once, when the object is first initialized, according to the
 * device's API level.
 */
package com.pelnotor.app.utils

import android.Manifest
import android.os.Build

object AppConstants {
    /**
     * Each string's value matches its constant name, and all eleven values are distinct.
     */
    const val ROOM_EXTRA = "ROOM_EXTRA"
    const val TARGET_JID = "TARGET_JID"
    const val TOKEN_EXTRA = "TOKEN_EXTRA"
    const val TITLE = "TITLE"
    const val DESCRIPTION = "DESCRIPTION"
    const val AVATAR = "AVATAR"
    const val LAUNCH_JITSI_ACTION = "LAUNCH_JITSI_ACTION"
    const val LAUNCH_JITSI_ACTION_ACCEPT = "LAUNCH_JITSI_ACTION_ACCEPT"
    const val ACCEPT_ACTION = "ACCEPT_ACTION"
    const val DECLINE_ACTION = "DECLINE_ACTION"
    const val ACTION_CLOSE_FULLSCREEN = "ACTION_CLOSE_FULLSCREEN"
    const val FILE_MAX_SIZE = 50_000_000

    /**
     * SDK_INT is read once at initialization. A device on API 33 (TIRAMISU) or higher gets the
     * 14-entry array, and one on API 32 gets the 9-entry array. Both arrays mix permission names
     * with permission-group names.
     */
    val permissions: Array<String> = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        // Extends the older list with the three READ_MEDIA_* permissions, MANAGE_MEDIA and
        // POST_NOTIFICATIONS.
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_DOCUMENTS,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.MANAGE_MEDIA,
            Manifest.permission.CAPTURE_AUDIO_OUTPUT,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission_group.MICROPHONE,
            Manifest.permission_group.STORAGE
        )
    } else {
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_DOCUMENTS,
            Manifest.permission.CAPTURE_AUDIO_OUTPUT,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission_group.MICROPHONE,
            Manifest.permission_group.STORAGE
        )
    }
}
