/*
 * Coordinates the main screen. UI events arrive through onEvent, and results go out either as
 * MainViewState snapshots in state or as one-off OneTimeEffect values in oneTimeEffects. Handlers
 * pass auth, device-token, language and theme changes to use cases and preferences, connect or
 * close the web socket as an auth token appears or is removed, and turn call signalling events
 * into call UI effects. The connectivity and call subscriptions start in init and run for the life
 * of viewModelScope. The page URL comes from PrepareUrlToLoad after EndpointResolver has been
 * prepared or failed over.
 */
package com.pelnotor.app.common.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.pelnotor.app.BuildConfig
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.batteryOptimizationShown
import com.pelnotor.app.common.data.preferences.deviceTokenSent
import com.pelnotor.app.common.data.preferences.theme
import com.pelnotor.app.common.data.websocket.CallSignallingEvent
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.PelnoTorWebSocketManager
import com.pelnotor.app.common.domain.EndpointResolver
import com.pelnotor.app.common.domain.model.AccessTokenInfo
import com.pelnotor.app.common.domain.model.CallInfo
import com.pelnotor.app.common.domain.repo.AppVersionRepository
import com.pelnotor.app.common.domain.repo.PushTokenRepo
import com.pelnotor.app.common.domain.usecases.ApplyUserData
import com.pelnotor.app.common.domain.usecases.CheckBuildHash
import com.pelnotor.app.common.domain.usecases.GetCurrentAuthToken
import com.pelnotor.app.common.domain.usecases.PrepareUrlToLoad
import com.pelnotor.app.common.domain.usecases.RemoveAccessToken
import com.pelnotor.app.common.domain.usecases.UpdateDeviceToken
import com.pelnotor.app.common.domain.usecases.UpdateLanguage
import com.pelnotor.app.common.domain.usecases.UpdateUserAuthToken
import com.pelnotor.app.common.utils.ConnectivityObserver
import com.pelnotor.app.common.utils.ServerManager
import com.pelnotor.app.utils.LocaleUtils
import com.pelnotor.app.utils.NetworkUtils
import com.pelnotor.app.utils.helpers.LocaleHelper
import com.pelnotor.app.utils.model.AppTheme
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class MainViewModel @Inject constructor(
    private val appVersionRepository: AppVersionRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val pushTokenRepo: PushTokenRepo,
    private val applyUserData: ApplyUserData,
    private val removeAccessTokenUseCase: RemoveAccessToken,
    private val updateLanguage: UpdateLanguage,
    private val updateUserAuthToken: UpdateUserAuthToken,
    private val updateDeviceToken: UpdateDeviceToken,
    private val preferences: Preferences,
    private val getCurrentAuthToken: GetCurrentAuthToken,
    private val checkBuildHash: CheckBuildHash,
    private val webSocketManager: PelnoTorWebSocketManager,
    private val callSignallingManager: CallSignallingManager,
    private val prepareUrlToLoad: PrepareUrlToLoad,
    private val gson: Gson,
    private val serverManager: ServerManager,
    private val endpointResolver: EndpointResolver,
    private val localeHelper: LocaleHelper
) : ViewModel() {

    /**
     * An effect sent while Client is not collecting (before it starts, or while stopped) waits in
     * the buffer and is handed over once, when collection resumes.
     */
    private val _oneTimeEffects = Channel<OneTimeEffect>(Channel.BUFFERED)
    /**
     * Holds the whole screen state; every handler changes it with update plus copy, so fields a
     * handler does not touch keep their values.
     */
    private val _state = MutableStateFlow(MainViewState())
    /**
     * Set by RebootCalled and cleared by checkReboot; it is kept only in memory, not in
     * preferences.
     */
    private var pendingReboot = false

    /**
     * receiveAsFlow hands each effect to a single collector, while state gives its latest value to
     * every collector.
     */
    val oneTimeEffects = _oneTimeEffects.receiveAsFlow()
    val state = _state.asStateFlow()

    /**
     * Both subscriptions are launched in viewModelScope, so they stop when the view model is
     * cleared.
     */
    init {
        subscribeToCallEvents()
        observeConnectivity()
    }

    /**
     * Each event is handled in its own coroutine launched on viewModelScope, and the returned Job
     * lets a caller wait for or cancel that handling.
     */
    fun onEvent(event: MainViewEvent) = viewModelScope.launch {
        when (event) {
            is MainViewEvent.Prepare -> prepare(event.initialUrl, event.showLoading)
            is MainViewEvent.PrepareWebsocketEvent -> prepareWebSocket()
            is MainViewEvent.AuthTokenReceivedEvent -> handleAuthToken(event.authToken)
            is MainViewEvent.CallEventReceived -> onCallEventReceived(event.json)
            is MainViewEvent.CallAnsweredEvent -> handleCallAnswered(event)
            is MainViewEvent.RemoveAccessTokenEvent -> removeAccessToken()
            is MainViewEvent.RebootCalled -> pendingReboot = true
            is MainViewEvent.CheckRebootNeeded -> checkReboot()
            is MainViewEvent.FailoverTriggered -> handleFailover()
            is MainViewEvent.ShowPreviewLayout -> handlePreviewLayout(event.show)
            is MainViewEvent.ShowLoading -> handleLoading(event.isLoading)
            is MainViewEvent.StartedLoading -> checkIsReachable(event.url)
            is MainViewEvent.SaveAccessTokenEvent -> saveAccessToken(event.json)
            is MainViewEvent.DeviceTokenReceived -> handleDeviceToken(event.token)
            is MainViewEvent.SetLanguageEvent -> setLanguage(event.langFromJS)
            is MainViewEvent.ThemeReceived -> onThemeChange(event.appTheme)
        }
    }

    /**
     * The old theme is read before the new one is stored, so changed compares against the previous
     * value; the effect is sent even when changed is false.
     */
    private fun onThemeChange(appTheme: AppTheme) {
        val theme = preferences.theme
        val changed = appTheme != theme
        Timber.d("onThemeChange: $theme -> $appTheme")
        preferences.storeTheme(appTheme)
        viewModelScope.launch {
            _oneTimeEffects.send(OneTimeEffect.ApplyTheme(appTheme, changed))
        }
    }

    /**
     * URLs that match neither known front end are not checked. For a matching URL, any non-null
     * result from fetchRobotsFile counts as reachable, and only null sends
     * LoadingUrlIsNotReachable.
     */
    private fun checkIsReachable(url: String) {
        val resource = determineResource(url) ?: return
        viewModelScope.launch {
            val reachableResult = NetworkUtils.fetchRobotsFile(resource)
            if (reachableResult == null) {
                _oneTimeEffects.send(OneTimeEffect.LoadingUrlIsNotReachable)
            }
        }
    }

    // Maps a loaded URL to the known web front end it belongs to, if any.
    private fun determineResource(url: String): String? {
        return when {
            // PRIMARY_URL is tested first, so a URL containing both values maps to the primary
            // one.
            url.contains(BuildConfig.PRIMARY_URL) -> BuildConfig.PRIMARY_URL
            url.contains(BuildConfig.MIRROR_URL) -> BuildConfig.MIRROR_URL
            else -> null
        }
    }

    /**
     * If the stored token is missing or differs from the one received, deviceTokenSent is cleared.
     * For example, stored "abc" and received "xyz" clears the flag, while received "abc" leaves it
     * as it was. An empty token skips the socket and only asks the repo to remove the empty token.
     */
    private suspend fun handleAuthToken(authToken: String) {
        if (authToken.isNotEmpty()) {
            val current = getCurrentAuthToken()
            if (current.isNullOrEmpty() || current != authToken) {
                preferences.deviceTokenSent = false
            }
            updateUserAuthToken(authToken)
            webSocketManager.connect()
        } else {
            runCatching { pushTokenRepo.removeEmptyToken() }.onFailure(Timber::d)
        }
        applyWebLanguage()
    }

    /**
     * A null targetJid means nothing is answered and no error is raised.
     */
    private fun handleCallAnswered(event: MainViewEvent.CallAnsweredEvent) {
        event.targetJid?.let {
            callSignallingManager.answerCall(it, event.token)
        }
    }

    /**
     * Connects only when a non-empty auth token is already stored; otherwise the call does
     * nothing.
     */
    private fun prepareWebSocket() {
        val authToken = getCurrentAuthToken()
        if (!authToken.isNullOrEmpty()) {
            webSocketManager.connect()
        }
    }

    private suspend fun removeAccessToken() {
        // A failed remote removal is only logged; the local token is removed and the socket closed
        // all the same.
        runCatching {
            runCatching { pushTokenRepo.removeTokenRequest() }.onFailure(Timber::d)
            removeAccessTokenUseCase()
            webSocketManager.disconnect()
        }.onFailure(Timber::d)
    }

    /**
     * Malformed JSON makes parseAccessTokenInfo return null, and then neither user data nor
     * language is applied. The first two components of the parsed info are used as the access and
     * refresh token.
     */
    private suspend fun saveAccessToken(json: String) {
        parseAccessTokenInfo(json)?.let { (accessToken, refreshToken) ->
            applyUserData(accessToken, refreshToken)
            applyWebLanguage()
        }
    }

    private suspend fun handleDeviceToken(token: String) {
        updateDeviceToken(token)
        applyWebLanguage()
    }

    private suspend fun setLanguage(langFromJS: String) {
        // The parsed locale is stored on localeHelper before applyWebLanguage runs, because
        // applyWebLanguage reads the language back from there.
        val locale = LocaleUtils.parseLocaleFromJS(langFromJS)
        localeHelper.language = locale
        applyWebLanguage()
    }

    /**
     * Failures in updateLanguage are logged and swallowed, so the handlers that call this at their
     * end still finish normally.
     */
    private suspend fun applyWebLanguage() {
        runCatching {
            updateLanguage(localeHelper.language)
        }.onFailure(Timber::d)
    }

    private fun prepare(url: String? = null, showLoading: Boolean) {
        Timber.tag(TAG).d("prepare: called")
        // The loading flag and the version check start before the URL is resolved. The battery
        // dialog, build-hash check and server start below do not wait for the launched URL
        // coroutine.
        handleLoading(showLoading)
        checkVersion()
        viewModelScope.launch {
            try {
                endpointResolver.prepare()
                val urlToLoad = prepareUrlToLoad(url)
                _state.update { oldState -> oldState.copy(loadUrl = Event(urlToLoad)) }
            } catch (e: Exception) {
                Timber.tag(TAG).d("Caught exception $e")
                _state.update { oldState ->
                    oldState.copy(
                        loading = false,
                        errorEvent = Event(false)
                    )
                }
            }
        }
        prepareBatteryOptimizationDialog()
        checkBuildHash()
        serverManager.startServer()
    }

    private fun prepareBatteryOptimizationDialog() = viewModelScope.launch {
        // The flag is set only after the effect has been queued, so the dialog is requested at
        // most once across launches. A coroutine cancelled while sending leaves the flag false.
        if (!preferences.batteryOptimizationShown) {
            _oneTimeEffects.send(OneTimeEffect.AskToOverrideBatteryOptimization(localeHelper.getCurrentLocale()))
            preferences.batteryOptimizationShown = true
        }
    }

    private suspend fun onCallEventReceived(json: String) {
        // Call JSON that cannot be parsed is dropped silently, and no effect is sent.
        parseCallInfo(json)?.let { callInfo ->
            _oneTimeEffects.send(
                OneTimeEffect.ShowOutgoingCall(
                    callInfo.nick,
                    callInfo.thumbnail,
                    callInfo.url,
                    callInfo.to,
                    callInfo.from,
                    localeHelper.getCurrentLocale()
                )
            )
        }
    }

    private suspend fun checkReboot() {
        // Several RebootCalled events before one CheckRebootNeeded lead to a single RebootEffect,
        // because the flag is cleared before sending.
        if (!pendingReboot) return

        pendingReboot = false
        _oneTimeEffects.send(OneTimeEffect.RebootEffect)
    }

    private fun subscribeToCallEvents() {
        // Each signalling event is handled in a new coroutine, so a slow send for one event does
        // not hold up collection of the next one.
        callSignallingManager.callEvents.onEach { event ->
            viewModelScope.launch {
                when (event) {
                    is CallSignallingEvent.IncomingCall -> showIncomingCall(event.nick, event.avatar, event.targetJid)
                    is CallSignallingEvent.JoinCall -> joinCall(event.token, event.targetJid)
                    is CallSignallingEvent.CallDeclined -> Timber.d("Call declined")
                    is CallSignallingEvent.CallCanceled -> Timber.d("Call canceled")
                    // Both a cancel from the other party and a timeout close the call UI.
                    // CallDeclined and CallCanceled are only logged.
                    CallSignallingEvent.TargetCancelled -> dismissCallUI()
                    CallSignallingEvent.CallEventTimedOut -> dismissCallUI()
                }
            }
        }.launchIn(viewModelScope)
    }

    private suspend fun showIncomingCall(nick: String, avatar: String, targetJid: String) {
        _oneTimeEffects.send(OneTimeEffect.ShowIncomingCall(nick, avatar, targetJid, localeHelper.getCurrentLocale()))
    }

    private suspend fun joinCall(token: String, room: String) {
        _oneTimeEffects.send(OneTimeEffect.LaunchJitsiEffect(token, room))
    }

    private suspend fun dismissCallUI() {
        _oneTimeEffects.send(OneTimeEffect.DismissCallUI)
    }

    /**
     * Any Gson failure becomes null, so callers treat bad input as "no call".
     */
    private fun parseCallInfo(json: String): CallInfo? {
        return runCatching { gson.fromJson(json, CallInfo::class.java) }.getOrNull()
    }

    private fun parseAccessTokenInfo(json: String): AccessTokenInfo? {
        return runCatching { gson.fromJson(json, AccessTokenInfo::class.java) }.getOrNull()
    }

    /**
     * Every status reported by the observer is copied into state.connectivity, and nothing else in
     * the state changes.
     */
    private fun observeConnectivity() {
        connectivityObserver.observe().onEach { status ->
            _state.update { it.copy(connectivity = status) }
        }.launchIn(viewModelScope)
    }

    // A new app version asks for an update; a changed web hash only asks for a reload.
    fun checkVersion() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        // Exceptions from the version check reach this handler. Logging is done in a new coroutine
        // on viewModelScope, because the failed coroutine has already ended.
        viewModelScope.launch {
            handleErrors(throwable)
        }
    }) {
        // The cached hash is read before the network call, so it is compared with the value from
        // before this check saved anything.
        val previousSavedHash = appVersionRepository.cacheHash
        appVersionRepository.getAppUpdateInfo()?.let { info ->
            val version = info.version
            val hash = info.hash
            when {
                // A reported version that differs from the one hard-coded here takes priority over
                // the hash branch. The hash is saved (with a literal fallback when it is null),
                // the update URL is resolved, and reloadRequired is set to false.
                version != null && version != "3.0.4" -> {
                    appVersionRepository.saveCurrentCacheHash(hash ?: "lE92Ntxws3z576ti")
                    val appUrl = appVersionRepository.resolveUpdateUrl(info)
                    _state.update {
                        // Only these two fields change; loading, connectivity and the rest stay.
                        it.copy(
                            appUpdateUrl = Event(appUrl),
                            reloadRequired = Event(false)
                        )
                    }
                }

                // Example: with the cached hash "a" and the hash "b" returned alongside the
                // matching version, "b" is saved and a reload is requested. The next check that
                // returns "b" finds no difference and does nothing.
                hash != null && hash != previousSavedHash -> {
                    appVersionRepository.saveCurrentCacheHash(hash)
                    _state.update { it.copy(reloadRequired = Event(true)) }
                }

                else -> {}
            }
        }
    }

    private fun handleErrors(it: Throwable) {
        Timber.d(it)
    }

    /**
     * Runs on the caller's coroutine. Unlike prepare, a failure here posts the error event but
     * leaves the loading flag unchanged.
     */
    private fun handleFailover() {
        try {
            endpointResolver.failover()
            val urlToLoad = prepareUrlToLoad(null)
            _state.update { oldState -> oldState.copy(loadUrl = Event(urlToLoad)) }
        } catch (e: Exception) {
            _state.update { oldState -> oldState.copy(errorEvent = Event(false)) }
        }
    }

    private fun handlePreviewLayout(show: Boolean) {
        _state.update { oldState -> oldState.copy(showPreview = show) }
    }

    private fun handleLoading(isLoading: Boolean) {
        _state.update { oldState -> oldState.copy(loading = isLoading) }
    }

    companion object {
        const val TAG = "MainViewModel"
    }
}
