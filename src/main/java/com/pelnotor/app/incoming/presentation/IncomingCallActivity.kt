/*
 * Shows a full-screen incoming call screen with the caller's avatar and name, and lets the user
 * accept or decline. Caller details are read from intent extras once in onCreate; accepting passes
 * the token and target JID to PelnoTorJitsiActivity, while declining sends a Decline event to the
 * view model. Both buttons then cancel the call notification and finish. While started, a
 * broadcast receiver closes the screen on ACTION_CLOSE_FULLSCREEN, and view model state supplies a
 * locale for the heading text. The screen is woken and the keyguard lifted on create and resume,
 * then restored on destroy.
 */
package com.pelnotor.app.incoming.presentation

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Window

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bumptech.glide.Glide
import com.pelnotor.app.R
import com.pelnotor.app.common.utils.getStringBeforeAtSymbol
import com.pelnotor.app.common.utils.turnScreenOffAndKeyguardOn
import com.pelnotor.app.common.utils.turnScreenOnAndKeyguardOff
import com.pelnotor.app.databinding.ActivityIncomingCallBinding
import com.pelnotor.app.jitsimeet.PelnoTorJitsiActivity
import com.pelnotor.app.utils.AppConstants
import com.pelnotor.app.utils.LocaleUtils
import com.pelnotor.app.utils.NotificationUtils

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class IncomingCallActivity : Hilt_IncomingCallActivity() {

    companion object {
        const val TAG = "IncomingCallActivity"
    }

    private lateinit var binding: ActivityIncomingCallBinding
    private val viewModel: IncomingCallViewModel by viewModels()
    /**
     * A matching broadcast finishes the activity without cancelling the call notification, unlike
     * dismissTheActivity.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Paired with unregisterReceiver in onStop, so the receiver listens only between start and
     * stop; from Android 13 the flag keeps other apps from reaching it.
     */
    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, IntentFilter(AppConstants.ACTION_CLOSE_FULLSCREEN), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(closeReceiver, IntentFilter(AppConstants.ACTION_CLOSE_FULLSCREEN))
        }
    }
    override fun onResume() {
        super.onResume()
        this.turnScreenOnAndKeyguardOff()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIncomingCallBinding.inflate(layoutInflater)
        // Window features must be requested before setContentView, otherwise the request throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        turnScreenOnAndKeyguardOff()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupViews()
        observeViewState()

        // Sent on every creation, so a recreated activity prepares again.
        viewModel.onEvent(IncomingEvent.Prepare)
    }

    private fun setupViews() {
        val image = intent?.getStringExtra(AppConstants.AVATAR)
        val targetJid = intent?.getStringExtra(AppConstants.TARGET_JID)
        val token = intent?.getStringExtra(AppConstants.TOKEN_EXTRA).orEmpty()

        if (image.isNullOrEmpty()) {
            binding.profileImage.setImageResource(R.drawable.avatar)
        } else {
            Glide.with(this)
                .load(image)
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .into(binding.profileImage)
        }

        // When there is no TITLE extra, the name comes from the target JID through
        // getStringBeforeAtSymbol; when both extras are missing, the text is set to null.
        binding.name.text = intent?.getStringExtra(AppConstants.TITLE)
            ?: targetJid?.getStringBeforeAtSymbol()
        binding.acceptCall.setOnClickListener {
            // With no target JID, both buttons do nothing and the screen stays open.
            if (targetJid == null) return@setOnClickListener
            // A missing TOKEN_EXTRA is passed here as an empty token.
            PelnoTorJitsiActivity.launchWithAccept(this, token, targetJid)
            dismissTheActivity()
        }
        binding.declineCall.setOnClickListener {
            if (targetJid == null) return@setOnClickListener
            viewModel.onEvent(IncomingEvent.Decline(targetJid))
            dismissTheActivity()
        }
    }

    private fun observeViewState() {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and resumes on return, so
            // render runs only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Cancels the call notification by its fixed id before finishing, so it does not outlive the
     * user's choice.
     */
    private fun dismissTheActivity() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NotificationUtils.CALL_NOTIFICATION_ID)
        finish()
    }

    private fun render(state: IncomingState) {
        // The heading changes only when a locale is returned, and its text is looked up in
        // resources for that locale rather than the activity's current configuration.
        state.locale.getContentIfNotHandled()?.let { locale ->
            binding.incoming.text = LocaleUtils
                .getLocalizedResources(this, locale)
                .getString(R.string.incoming_call)
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(closeReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the wake and keyguard changes made in onCreate and onResume.
        turnScreenOffAndKeyguardOn()
    }
}
