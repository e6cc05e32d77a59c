/*
 * Shows a bottom sheet with two options, media and file, whose labels come from the injected
 * locale helper's resources. The host assigns the four callback properties. Each option click runs
 * its picker callback and then dismisses the sheet, which in turn runs onDismissListener. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.pelnotor.app.common.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelnotor.app.R
import com.pelnotor.app.databinding.ShareBottomSheetBinding
import com.pelnotor.app.utils.helpers.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class ShareFileBottomSheetFragment: Hilt_ShareFileBottomSheetFragment() {
    private var _binding: ShareBottomSheetBinding? = null
    /**
     * Throws if read outside the view's lifetime, that is before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var localeHelper: LocaleHelper

    /**
     * Defaults are no-ops, so an unset callback does nothing. These are plain properties, so when
     * the system recreates the fragment they go back to no-ops until the host sets them again.
     */
    var launchImageAndCameraPicker: () -> Unit = {}
    var launchFilePicker: () -> Unit = {}
    var onDismissListener: () -> Unit = {}
    var onCancelListener: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShareBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val resource = localeHelper.getLocalizedResource()
        binding.mediaText.text = resource.getString(R.string.media)
        binding.fileText.text = resource.getString(R.string.file)
        binding.bottomSheetTitle.text = resource.getString(R.string.select_an_option)

        binding.mediaImage.setOnClickListener {
            launchImageAndCameraPicker.invoke()
            // The picker callback runs before dismissal, so onDismissListener fires after it.
            dismiss()
        }
        binding.fileImage.setOnClickListener {
            launchFilePicker.invoke()
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel, such as a back press or a tap outside, is also followed by a dismiss, so both
        // listeners run, cancel first.
        onCancelListener.invoke()
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissListener.invoke()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object{
        const val TAG = "ShareFileBottomSheetFragment"
    }
}
