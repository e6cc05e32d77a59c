/*
 * Builds an update prompt whose button opens an update link and then finishes the host activity.
 * The link is stored in the fragment arguments by newInstance, so it survives recreation. Without
 * it, a URL from VersioningUtils is used. Each time the dialog becomes visible, onStart restyles
 * its window with a rounded inset background and then either a backdrop blur or a plain dim.
 */
package com.pelnotor.app.common.presentation

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnotor.app.R
import com.pelnotor.app.databinding.UpdateDialogLayoutBinding
import com.pelnotor.app.utils.Utils
import com.pelnotor.app.utils.VersioningUtils

/*
* Dialog fragment prompting the user to update the app
* */

class UpdateDialogFragment  : DialogFragment() {
  private var _binding : UpdateDialogLayoutBinding? = null
  private val binding get() = _binding!!

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    _binding = UpdateDialogLayoutBinding.inflate(requireActivity().layoutInflater)
    val builder = MaterialAlertDialogBuilder(requireActivity(),
      R.style.AppTheme_AlertDialogTheme)
    builder.setView(binding.root)

    binding.adxAppsBtn.setOnClickListener{
      val url = arguments?.getString(ARG_UPDATE_URL) ?: VersioningUtils.prepareUpdateUrl()
      Utils.openUrl(url, requireContext())
      // The host activity is finished right after the link is launched, so the user does not come
      // back to the prompt.
      requireActivity().finish()
    }

    return builder.create()
  }

  override fun onStart() {
    super.onStart()
    // Returns early if there is no dialog or window yet, which leaves the default styling.
    val window = dialog?.window ?: return
    val marginPx = resources.getDimensionPixelSize(R.dimen.modal_margin)
    val content = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = resources.getDimension(R.dimen.modal_corner_radius)
      setColor(ContextCompat.getColor(requireContext(), R.color.surface_modal))
    }
    // Insetting by modal_margin on every side keeps a gap between the rounded card and the screen
    // edges.
    window.setBackgroundDrawable(
      InsetDrawable(content, marginPx, marginPx, marginPx, marginPx)
    )

    // Window blur needs API 31 (S) and can be switched off system-wide at run time, which is why
    // the second check is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
      requireActivity().windowManager.isCrossWindowBlurEnabled
    ) {
      val blurRadius = resources.getDimensionPixelSize(R.dimen.modal_backdrop_blur)
      window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
      window.attributes = window.attributes.apply { blurBehindRadius = blurRadius }
      window.setBackgroundBlurRadius(blurRadius)
      // The dim is set to zero so the blur alone sets the dialog apart from the content behind it.
      window.setDimAmount(0f)
    } else {
      // Without blur, the content behind is darkened by 0.4 on the 0 to 1 dim scale.
      window.setDimAmount(FALLBACK_DIM_AMOUNT)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  companion object {
    private const val ARG_UPDATE_URL = "update_url"
    private const val FALLBACK_DIM_AMOUNT = 0.4f

    fun newInstance(updateUrl: String): UpdateDialogFragment {
      val f = UpdateDialogFragment()
      f.arguments = bundleOf(ARG_UPDATE_URL to updateUrl)
      return f
    }

    const val TAG = "UpdateDialogFragment"
  }

}
