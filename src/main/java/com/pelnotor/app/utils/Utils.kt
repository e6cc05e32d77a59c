/*
 * Small Android helpers that keep no state: opening a URL in another app, collecting a Flow only
 * while a lifecycle owner is started, reading a shared stream Uri from an Intent across SDK
 * levels, hiding the soft keyboard, and testing system night mode.
 */
package com.pelnotor.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object Utils {
    /**
     * Opens the URL in the app that handles it, outside this app's task.
     */
    fun openUrl(url: String, context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // viewer.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

fun <T> LifecycleOwner.collectWhenStarted(flow: Flow<T>, collector: suspend (T) -> Unit) {
    lifecycleScope.launch {
        // The collection is cancelled whenever the owner drops below STARTED and starts over with
        // a fresh collect when it starts again.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect {
                collector(it)
            }
        }
    }
}

@SuppressLint("ObsoleteSdkInt")
@Suppress("DEPRECATION")
fun Intent.getStreamUri(): Uri? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
    } else {
        // Before Tiramisu the untyped overload is used; an extra that is not a Uri yields null
        // through the safe cast.
        this.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
    }

fun Activity.dismissKeyboard() {
    val imm = this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // With nothing focused, a new View stands in so the call still gets a token.
    imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}
fun isSystemDarkMode(context: Context): Boolean {
    // Masking keeps only the night bits of uiMode, so the other mode bits never affect the
    // comparison.
    return context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
