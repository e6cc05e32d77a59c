/*
 * Defines the closed set of events a main view can receive, each subclass carrying only the values
 * it needs; because the class is sealed, a when over it can cover every case without an else
 * branch.
 */
package com.pelnotor.app.common.presentation

import com.pelnotor.app.utils.model.AppTheme

sealed class MainViewEvent {
    /**
     * Only targetJid has a default, so callers can leave it out but must still pass token and
     * room, even as null.
     */
    data class CallAnsweredEvent(val token: String?, val room: String?, val targetJid: String? = null): MainViewEvent()
    data object RebootCalled: MainViewEvent()
    data object CheckRebootNeeded: MainViewEvent()
    data object FailoverTriggered: MainViewEvent()
    data class ShowLoading(val isLoading: Boolean): MainViewEvent()
    data class ShowPreviewLayout(val show: Boolean): MainViewEvent()
    data class SetLanguageEvent(val langFromJS: String): MainViewEvent()
    data class SaveAccessTokenEvent(val json: String): MainViewEvent()
    data object RemoveAccessTokenEvent : MainViewEvent()
    data class CallEventReceived(val json: String): MainViewEvent()
    /**
     * With both defaults, Prepare() means no initial URL and no loading indicator.
     */
    data class Prepare(val initialUrl: String? = null, val showLoading: Boolean = false): MainViewEvent()
    data object PrepareWebsocketEvent : MainViewEvent()
    data class ThemeReceived(val appTheme: AppTheme): MainViewEvent()
    data class AuthTokenReceivedEvent(val authToken: String): MainViewEvent()
    data class DeviceTokenReceived(val token: String): MainViewEvent()
    data class StartedLoading(val url: String): MainViewEvent()
}
