/*
 * One-time effect sent when call signalling reports a timed-out call.
 */
package com.pelnotor.app.jitsimeet

sealed class JitsiMeetEffect {
    data object CallNotDetected: JitsiMeetEffect()
}
