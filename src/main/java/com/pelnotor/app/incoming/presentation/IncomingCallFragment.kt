/*
 * Shows an incoming-call screen. It reads the caller name, image URL, target and prompt text from
 * the arguments bundle built by newInstance, fills the views, starts a looping ringtone and blurs
 * an activity view found by id. The accept and decline buttons stop the ringtone and pass the
 * target to the view model as an event; decline also pops this fragment off the back stack. The
 * binding and the media player exist only from onCreateView/onViewCreated until onDestroyView,
 * which removes the blur and releases both.
 */
package com.pelnotor.app.incoming.presentation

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
import com.pelnotor.app.common.utils.getStringBeforeAtSymbol
import com.pelnotor.app.databinding.FragmentIncomingCallBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class IncomingCallFragment : Hilt_IncomingCallFragment() {

    private val viewModel: IncomingCallFragmentViewModel by viewModels()

    /**
     * These are filled from the arguments in onCreate. Each stays null when newInstance did not
     * put its key.
     */
    private var name: String? = null
    private var imageUrl: String? = null
    private var target: String? = null
    private var incomingCallText: String? = null
    private var _binding: FragmentIncomingCallBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!


    /**
     * This is null before onViewCreated and again after either release path, so every use goes
     * through safe calls.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            name = it.getString(NAME)
            imageUrl = it.getString(IMAGE)
            target = it.getString(TARGET)
            incomingCallText = it.getString(INCOMING_CALL)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIncomingCallBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        prepareMediaPlayer()
    }

    private fun setupViews() {
        setupBlurEffect()
        // The avatar drawable is used as the loading placeholder and the error image, and it is
        // also used when no URL was given.
        if (imageUrl != null) {
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .into(binding.profileImage)
        } else {
            binding.profileImage.setImageResource(R.drawable.avatar)
        }

        // Without a name, the text falls back to the target processed by getStringBeforeAtSymbol.
        // If both are null, the text is null.
        binding.name.text = name ?: target?.getStringBeforeAtSymbol()
        binding.incoming.text = incomingCallText

        binding.acceptCall.setOnClickListener {
            // A null target sends no event, but the ringtone is still released.
            target?.let {
                viewModel.onEvent(
                    IncomingCallFragmentEvent.AcceptIncomingCall(
                        target = it
                    )
                )
            }
            releaseMediaPlayer()
        }
        binding.declineCall.setOnClickListener {
            target?.let {
                viewModel.onEvent(
                    IncomingCallFragmentEvent.DeclineIncomingCall(
                        target = it
                    )
                )
            }
            releaseMediaPlayer()
            // Only decline removes the screen; accept leaves this fragment in place.
            parentFragmentManager.popBackStack()
        }
    }

    private fun prepareMediaPlayer() {
        // MediaPlayer.create returns an already prepared player, or null if creation fails. On
        // null, the safe calls below skip looping and start.
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.ringbasic)
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
    }

    private fun setupBlurEffect() {
        // Schedule the blur to be applied after the view hierarchy has been laid out
        binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // This runs once, on the first pre-draw after the listener is added, because the
            // listener removes itself.
            override fun onPreDraw(): Boolean {
                // Remove the listener to prevent multiple calls
                binding.root.viewTreeObserver.removeOnPreDrawListener(this)

                // RenderEffect needs API 31 (S) or higher. Below that, only the overlay view is
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {

                        // The blurred view belongs to the activity, not to this fragment's layout.
                        // It therefore outlives the fragment and must be cleared in onDestroyView.
                        val rootView = activity?.findViewById<View>(R.id.vvPelnoTor)

                        // Apply the blur effect
                        rootView?.setRenderEffect(
                            RenderEffect.createBlurEffect(32f, 32f, Shader.TileMode.CLAMP)
                        )

                        // No fallback overlay needed when modern blur is used
                        binding.blurOverlay.visibility = View.GONE
                    } catch (e: Exception) {
                        // If modern blur fails, fall back to our overlay method
                        binding.blurOverlay.visibility = View.VISIBLE
                    }
                } else {
                    // For devices running below Android 12, use the fallback overlay approach
                    binding.blurOverlay.visibility = View.VISIBLE
                }
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset the blur effect when the view is destroyed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val rootView = activity?.findViewById<View>(R.id.vvPelnoTor)
                // Passing null removes the blur that setupBlurEffect put on the activity view.
                rootView?.setRenderEffect(null)
            } catch (e: Exception) {
                // Ignore any exceptions during cleanup
            }
        }
        _binding = null
        // If a button already released the player, it is null here and nothing happens. Otherwise
        // it is released without stop.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {

        const val TAG = "IncomingCallFragment"
        @JvmStatic
        fun newInstance(
            name: String?,
            imageUrl: String?,
            target: String?,
            incomingText: String?,
        ) =
            IncomingCallFragment().apply {
                // Null values are not written, and an empty image URL is left out as well.
                // onCreate then reads null for that key, so setupViews shows the default avatar.
                arguments = Bundle().apply {
                    name?.let { putString(NAME, it) }
                    if (!imageUrl.isNullOrEmpty()) {
                        putString(IMAGE, imageUrl)
                    }
                    target?.let { putString(TARGET, it) }
                    incomingText?.let { putString(INCOMING_CALL, it) }
                }
            }
    }
}

/**
 * These are the bundle keys shared by newInstance when writing and onCreate when reading.
 */
private const val NAME = "name"
private const val IMAGE = "imageUrl"
private const val TARGET = "target"
private const val INCOMING_CALL = "incoming_call"
