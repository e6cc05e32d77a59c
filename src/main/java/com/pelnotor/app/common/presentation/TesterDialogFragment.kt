/*
 * Shows a tester dialog that displays a token string set by the caller and lets the user copy that
 * text or share the app's log file. The token must be assigned before the dialog is created,
 * because onCreateDialog reads it only once. Sharing hands a FileProvider content URI to a system
 * chooser.
 */
package com.pelnotor.app.common.presentation

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnotor.app.R
import com.pelnotor.app.databinding.FragmentDialogTesterBinding
import com.pelnotor.app.utils.LoggingUtils

class TesterDialogFragment : DialogFragment() {

    private var _binding: FragmentDialogTesterBinding? = null
    private val binding get() = _binding!!

    var token: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = FragmentDialogTesterBinding.inflate(requireActivity().layoutInflater)
        val builder =
            MaterialAlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme)
        builder.setView(binding.root)
        // Logs only whether the token is present, never its value.
        Log.d(TAG, "onCreateDialog: token ${if (token != null) "set" else "missing"}")
        // With a null token, the text view keeps the text the layout gives it.
        if (token != null){
            binding.tokenTv.text = token
        }

        binding.shareLogsButton.setOnClickListener {
            shareLogFile()
        }

        binding.tokenTv.setOnClickListener{
            // Copies the text currently shown rather than the token field, so a null token copies
            // the layout's text.
            copyToClipboard(requireContext(),binding.tokenTv.text.toString())
        }

        return builder.create()
    }
    private fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun shareLogFile() {
        // Resolves the log file name inside the app's private files directory, whether or not the
        // file exists yet.
        val logFile = requireActivity().getFileStreamPath(LoggingUtils.logFileName)
        // The authority must match a provider declared for this package whose paths cover the log
        // file, otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "${requireActivity().applicationContext.packageName}.provider",
            logFile
        )

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "text/plain"
            // Lets the app picked in the chooser read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, "Share log file"))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    companion object {
        const val TAG = "TesterDialogFragment"
    }

}
