/*
 * Compares the version code stored in default shared preferences with the running one. On an
 * increase it clears the cache and shows a relaunch dialog whose OK button wipes all user data. It
 * also clears WebView storage and picks the update link, preferring server-provided URLs over
 * built-in ones.
 */
package com.pelnotor.app.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.webkit.WebStorage
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.pelnotor.app.R
import com.pelnotor.app.common.data.api.model.ApiAppUpdateInfo

object VersioningUtils {
    private const val TAG = "VersioningUtils"
    private const val VERSION_CODE_KEY = "VERSION_CODE_KEY"
    private const val PLAY_FLAVOR = "play"
    private const val PLAY_STORE_APP_ID = "com.pelnotor.app"
    private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="


    /**
     * Called on both branches, so each launch compares against the version that last ran.
     */
    private fun saveCurrentVersion(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit {
            putInt(VERSION_CODE_KEY, 77)
        }
    }

    /**
     * Returns the saved version code, defaulting to the running version so a fresh install is not
     * treated as an upgrade.
     */
    private fun getVersion(context: Context): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getInt(VERSION_CODE_KEY, 77)
    }

    /**
     * Deletes the cache and asks for a relaunch when the app version increased
     */
    fun checkVersionAvailable(context: Context): Boolean {
        val last = getVersion(context)
        val current = 77
        // Example: a stored 76 with a running 77 takes this branch, while equal values skip it.
        if (current > last) {


            //this app may need to delete all app data
            context.cacheDir.deleteRecursively()
            showDialogMustDelete(context)

            // Saving right after showing the dialog means only the first launch after an upgrade
            // returns true.
            saveCurrentVersion(context)
            return true
        } else {
            saveCurrentVersion(context)
            return false
        }
    }

    //Delete all of data of the current app
    @SuppressLint("NewApi")
    private fun deleteAllAppData(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.clearApplicationUserData()
    }


    fun deleteWebStorageAllData() {
        WebStorage.getInstance().deleteAllData()
    }

    @SuppressLint("NewApi")
    private fun showDialogMustDelete(context: Context) {

        // Back presses and outside taps cannot dismiss the dialog, so the only way out is OK,
        // which clears all user data.
        AlertDialog.Builder(context)
            .setTitle("Update relaunch").setMessage("In order to provide best experience with new app version, please relaunch the app")
            .setPositiveButton(context.getString(R.string.ok_string)) { _, _->
                deleteAllAppData(context)
            }.setCancelable(false)
            .setIcon(android.R.drawable.ic_dialog_alert).show()

    }

    fun prepareUpdateUrl(): String {
        return "https://web.chat-vendor.example/download"
    }

    private fun preparePlayStoreUrl(): String {
        return "${PLAY_STORE_URL}${PLAY_STORE_APP_ID}"
    }

    /**
     * Uses the server's non-blank link for the flavor's store. It falls back to the built-in URL
     * when the info, the field or its text is missing.
     */
    fun resolveUpdateUrl(apiAppUpdateInfo: ApiAppUpdateInfo?): String {
        // build flavor of this build
        return when("adx"){
            PLAY_FLAVOR->apiAppUpdateInfo?.playStore?.takeIf { !it.isNullOrBlank() } ?: preparePlayStoreUrl()
            else->apiAppUpdateInfo?.pelnotorStore?.takeIf { !it.isNullOrBlank() } ?: prepareUpdateUrl()
        }
    }

}
