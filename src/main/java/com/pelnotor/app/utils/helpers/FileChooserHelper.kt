/*
 * Connects a WebView file-chooser callback to two activity-result launchers. startFileChooser
 * opens a generic document picker, and startImageAndCameraCapture opens a chooser offering the
 * image gallery plus photo and video capture. init must run before either start method, and
 * setCallback should store the pending ValueCallback before launching. The activity's result
 * handlers then call handlePickerResult or handleCameraResult. Every path ends in deliverResult,
 * which hands over the Uris and drops the callback so it is answered at most once.
 */
package com.pelnotor.app.utils.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileChooserHelper(private val activity: Activity) {

    /**
     * Cleared by deliverResult, so a later result or cancel finds nothing left to answer.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by createCameraIntent to the FileProvider Uri the camera app is asked to write into, and
     * reported by handleCameraResult.
     */
    private var cameraImageUri: Uri? = null

    private lateinit var pickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    fun init(
        pickerLauncher: ActivityResultLauncher<Intent>,
        cameraLauncher: ActivityResultLauncher<Intent>,
    ) {
        this.pickerLauncher = pickerLauncher
        this.cameraLauncher = cameraLauncher
    }

    fun setCallback(callback: ValueCallback<Array<Uri>>?) {
        fileCallback = callback
    }

    fun startFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        pickerLauncher.launch(intent)
    }

    fun startImageAndCameraCapture() {
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val takePictureIntent = createCameraIntent()

        val selectPictureIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, selectPictureIntent)
            putExtra(Intent.EXTRA_TITLE, "Select Image or Capture")
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent, takeVideoIntent))
        }

        cameraLauncher.launch(chooserIntent)
    }

    /**
     * Only the single data Uri is read, so a picker result without one, such as a cancel, reaches
     * the callback as null.
     */
    fun handlePickerResult(data: Intent?) {
        val resultUri = data?.data
        val results = if (resultUri != null) arrayOf(resultUri) else null
        deliverResult(results)
    }

    fun handleCameraResult() {
        val results = if (cameraImageUri != null) arrayOf(cameraImageUri!!) else null
        deliverResult(results)
    }

    /**
     * Without force, this does nothing when the callback was never set or has already been
     * answered. Delivering null is how the WebView learns the chooser was dismissed.
     */
    fun cancel(force: Boolean = false) {
        if (force || fileCallback != null) {
            deliverResult(null)
        }
    }

    private fun deliverResult(uris: Array<Uri>?) {
        Log.d(TAG, "deliverResult: $uris")
        fileCallback?.onReceiveValue(uris)
        fileCallback = null
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Locale.US keeps the timestamp in ASCII digits whatever the device locale. createTempFile
        // adds a random part, so two captures in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile("IMG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun createCameraIntent(): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (_: IOException) {
        }
        return if (photoFile != null) {
            cameraImageUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.provider",
                photoFile,
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            intent
        } else {
            null
        }
    }

    companion object {
        const val TAG = "FileChooserHelper"
    }
}
