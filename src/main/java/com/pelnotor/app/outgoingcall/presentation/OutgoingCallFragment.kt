/*
 * Shows the outgoing-call screen with a profile image, name and dialing text taken from the
 * fragment's arguments, plays the outgoing sound on a loop, and blurs a view of the host activity
 * behind it. newInstance packs the values into a Bundle and onCreate reads them back into fields.
 * onViewCreated then blurs, fills the views, starts the sound and sends Prepare to the view model.
 * The close button sends CancelOutgoingCall and pops the back stack, and onDestroyView removes the
 * blur, drops the binding and releases the player.
 */
package com.pelnotor.app.outgoingcall.presentation

import android.graphics.RenderEffect
import android.graphics.Shader
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.pelnotor.app.R
import com.pelnotor.app.databinding.FragmentOutgoingCallBinding
import dagger.hilt.android.AndroidEntryPoint

// region Constants
private const val NAME = "name"
/**
 * These keys are written in newInstance and read in onCreate, so changing a key on only one side
 * makes that value come back null.
 */
private const val IMAGE = "imageUrl"
private const val TARGET = "target"
private const val FROM = "from"
private const val DIALING_CALL = "dialing_call"
private const val THUMBNAIL = "thumbnail"

// endregion Constants

/**
 * Fragment that represents the Outgoing call screen.
 */

@AndroidEntryPoint(Fragment::class)
class OutgoingCallFragment : Hilt_OutgoingCallFragment() {

    /**
     * The view model is scoped to this fragment, so every event from this screen goes to the same
     * instance.
     */
    private val outgoingCallViewModel: OutgoingCallViewModel by viewModels()

    private var name: String? = null
    private var imageUrl: String? = null
    private var target: String? = null
    private var from: String? = null
    private var dialingText: String? = null
    private var thumbnail: String?=null


    private var mediaPlayer: MediaPlayer? = null
    private var _binding: FragmentOutgoingCallBinding? = null
    /**
     * This throws if used before onCreateView or after onDestroyView, because _binding is null
     * outside that span.
     */
    private val binding get() = _binding!!

    companion object {
        const val TAG = "OutgoingCallFragment"

        @JvmStatic
        fun newInstance(
            name: String?,
            imageUrl: String?,
            target: String?,
            from: String?,
            dialingText: String?,
            thumbnail: String?
        ): OutgoingCallFragment {
            return OutgoingCallFragment().apply {
                arguments = Bundle().apply {
                    name?.let {
                        putString(NAME, it)
                    }
                    imageUrl?.let {
                        // An empty image URL is not stored, so onCreate reads null and setupViews
                        // sets the bundled avatar without calling Glide.
                        if (it.isNotEmpty()){
                            putString(IMAGE, it)
                        }
                    }
                    target?.let {
                        putString(TARGET, it)
                    }

                    dialingText?.let {
                        putString(DIALING_CALL, it)
                    }

                    thumbnail?.let {
                        putString(THUMBNAIL,it)
                    }

                    from?.let {
                        putString(FROM, it)
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field stays null and the views show null text.
        arguments?.let {
            name = it.getString(NAME)
            imageUrl = it.getString(IMAGE)
            target = it.getString(TARGET)
            from = it.getString(FROM)
            dialingText = it.getString(DIALING_CALL)
            thumbnail = it.getString(THUMBNAIL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOutgoingCallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBlurEffect()
        setupViews()
        prepareMediaPlayer()
        // Missing target or from values are sent as empty strings rather than null, so Prepare is
        // always sent.
        outgoingCallViewModel.onEvent(OutgoingCallEvent.Prepare(
            target = target ?: "",
            from = from ?: ""
        ))
    }

    private fun setupViews() {
        if (imageUrl!=null){
            // The avatar serves as both placeholder and error image, and the thumbnail request is
            // loaded alongside the main image.
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .thumbnail(
                    Glide.with(this).load(thumbnail)
                )
                .into(binding.profileImage)
        }else{
            binding.profileImage.setImageResource(R.drawable.avatar)
        }

        binding.name.text = name
        binding.dialingAnimation.text = dialingText
        binding.closeIcon.setOnClickListener {
            outgoingCallViewModel.onEvent(OutgoingCallEvent.CancelOutgoingCall)
            // CancelOutgoingCall is sent before popping, so the cancel goes out even though the
            // view and audio are released later in onDestroyView.
            this.parentFragmentManager.popBackStack()
        }

    }

    /**
     * This releases the player rather than pausing it, so audio can only restart through
     * prepareMediaPlayer. Setting the field to null makes repeated calls do nothing.
     */
    fun pauseAudio() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
    private fun prepareMediaPlayer() {
        // MediaPlayer.create returns null when it fails, and the safe calls below then skip
        // looping and start.
        mediaPlayer =
            MediaPlayer.create(this.requireContext(), R.raw.outgoing)
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
    }


    private fun setupBlurEffect() {
        // The blur waits until the root is about to draw. The listener removes itself so the blur
        // runs only once for each view.
        binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Remove listener immediately to prevent multiple calls
                binding.root.viewTreeObserver.removeOnPreDrawListener(this)

                // RenderEffect needs API 31. The blur radius is 32 on both axes and CLAMP repeats
                // the edge pixels. The effect goes on an activity view outside this fragment,
                // which is why onDestroyView has to clear it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Try to apply RenderEffect blur to the vvPelnoTor view
                    try {
                        activity?.findViewById<View>(R.id.vvPelnoTor)?.apply {
                            setRenderEffect(
                                RenderEffect.createBlurEffect(32f, 32f, Shader.TileMode.CLAMP)
                            )
                        }
                        // Hide the fallback overlay
                        binding.blurOverlay.visibility = View.GONE
                    } catch (e: Exception) {
                        // Fallback to overlay if RenderEffect fails
                        binding.blurOverlay.visibility = View.VISIBLE
                    }
                } else {
                    // For API < 31, use static gradient overlay
                    binding.blurOverlay.visibility = View.VISIBLE
                }
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // This clears the blur on the activity's view, so the screen underneath is no
                // longer blurred after this fragment leaves.
                activity?.findViewById<View>(R.id.vvPelnoTor)?.setRenderEffect(null)
            } catch (e: Exception) {
                // Ignore cleanup errors
            }
        }
        // The binding is nulled before the player is released, so nothing after this point may
        // touch views.
        _binding = null
        pauseAudio()
    }


}
