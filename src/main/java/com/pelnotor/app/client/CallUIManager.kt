/*
 * Shows and removes the incoming and outgoing call screens as fragments layered on one container.
 * Each show method checks its fixed tag first, so repeated calls add at most one fragment of each
 * kind. Every add goes on the back stack, so dismissCallUI can undo it by popping. The same tags
 * let pauseAudioForOutgoingCall and isCallUIVisible find the live fragments later.
 */
package com.pelnotor.app.client

import androidx.fragment.app.FragmentManager
import com.pelnotor.app.R
import com.pelnotor.app.incoming.presentation.IncomingCallFragment
import com.pelnotor.app.outgoingcall.presentation.OutgoingCallFragment

class CallUIManager(
    private val fragmentManager: FragmentManager,
    private val containerId: Int = R.id.fragment_container
) {
    fun showIncomingCall(
        name: String,
        imageUrl: String,
        target: String,
        incomingText: String
    ) {
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_INCOMING) == null) {
            val incomingFragment = IncomingCallFragment.newInstance(
                name = name,
                imageUrl = imageUrl,
                target = target,
                incomingText = incomingText
            )
            // Using add rather than replace keeps the content underneath alive beneath the call
            // screen. commitAllowingStateLoss lets this run after the activity has saved its
            // state, but the transaction is then lost on restore.
            fragmentManager.beginTransaction()
                .add(containerId, incomingFragment, FRAGMENT_TAG_INCOMING)
                .addToBackStack(FRAGMENT_TAG_INCOMING)
                .commitAllowingStateLoss()
        }
    }

    fun showOutgoingCall(
        name: String? = "",
        imageUrl: String? = "",
        thumbnail: String? = "",
        target: String? = "",
        from: String? = "",
        dialing: String? = ""
    ) {
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_OUTGOING) == null) {
            val outgoingFragment = OutgoingCallFragment.newInstance(
                name = name,
                imageUrl = imageUrl,
                target = target,
                from = from,
                dialingText = dialing,
                thumbnail = thumbnail
            )
            fragmentManager.beginTransaction()
                .add(containerId, outgoingFragment, FRAGMENT_TAG_OUTGOING)
                .addToBackStack(FRAGMENT_TAG_OUTGOING)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Does nothing when no outgoing fragment is attached.
     */
    fun pauseAudioForOutgoingCall() {
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_OUTGOING)
        if (fragment is OutgoingCallFragment) {
            fragment.pauseAudio()
        }
    }

    /**
     * Pops whichever back stack entry is on top, which is the call screen only if nothing was
     * pushed after it.
     */
    fun dismissCallUI() {
        fragmentManager.popBackStack()
    }

    fun isCallUIVisible(): Boolean {
        return fragmentManager.findFragmentByTag(FRAGMENT_TAG_INCOMING) != null ||
                fragmentManager.findFragmentByTag(FRAGMENT_TAG_OUTGOING) != null
    }

    companion object {
        private const val FRAGMENT_TAG_INCOMING = "IncomingCallFragment"
        private const val FRAGMENT_TAG_OUTGOING = "OutgoingCallFragment"
    }
}
