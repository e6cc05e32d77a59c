/*
 * Hosts the app's web client in a single activity and connects it to native features: a lock
 * screen, biometrics, calls, permissions, file picking, notifications and theming. During creation
 * the activity wires helpers and the web view in a fixed order, then reacts to MainViewModel state
 * and one-time effects gathered while the activity is started. The web page talks back through the
 * JavaScript interface callbacks, which mostly forward events to the view model or to the
 * lock-screen RootViewModel. Incoming intents are held until the page reports it has loaded, then
 * handled once and cleared.
 */
package com.pelnotor.app.common.presentation

import android.Manifest.permission as ManifestPermission
import android.app.AlertDialog
import android.app.ComponentCaller
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelnotor.app.BuildConfig
import com.pelnotor.app.R
import com.pelnotor.app.PelnoTorApplication
import com.pelnotor.app.client.CallUIManager
import com.pelnotor.app.client.ConstantsJs
import com.pelnotor.app.client.WebViewManager
import com.pelnotor.app.client.PelnoTorWebChromeClient
import com.pelnotor.app.client.PelnoTorWebViewClient
import com.pelnotor.app.common.biometric.BiometricManager
import com.pelnotor.app.common.biometric.BiometricPresenterManager
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.biometryEnabled
import com.pelnotor.app.common.data.preferences.deviceToken
import com.pelnotor.app.common.data.preferences.theme
import com.pelnotor.app.common.utils.ConnectivityDiagnosticUtils
import com.pelnotor.app.common.utils.ConnectivityObserver
import com.pelnotor.app.common.utils.IdleOptimizationHelper
import com.pelnotor.app.common.utils.PelnoTorUriUtils
import com.pelnotor.app.common.utils.isVpnActive
import com.pelnotor.app.databinding.ActivityMainBinding
import com.pelnotor.app.jitsimeet.PelnoTorJitsiActivity
import com.pelnotor.app.pin.presentation.RootDestination
import com.pelnotor.app.pin.presentation.RootViewModel
import com.pelnotor.app.pin.presentation.create.CreatePinRoute
import com.pelnotor.app.pin.presentation.unlock.UnlockRoute
import com.pelnotor.app.utils.AppConstants
import com.pelnotor.app.utils.JavascriptInterface
import com.pelnotor.app.utils.KeyboardVisibilityListener
import com.pelnotor.app.utils.LocaleUtils
import com.pelnotor.app.utils.LoggingUtils
import com.pelnotor.app.utils.SentryManager
import com.pelnotor.app.utils.ThemeManager
import com.pelnotor.app.utils.dismissKeyboard
import com.pelnotor.app.utils.getStreamUri
import com.pelnotor.app.utils.setMultiClickListener
import com.pelnotor.app.utils.helpers.FileChooserHelper
import com.pelnotor.app.utils.helpers.LocaleHelper
import com.pelnotor.app.utils.helpers.PermissionHelper
import com.pelnotor.app.utils.model.AppTheme
import com.pelnotor.app.utils.model.BiometryOptions
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.pushy.sdk.Pushy
import me.pushy.sdk.util.PushyLogger
import timber.log.Timber

/**
 * One instance per task: a copy that is not the task root finishes at once, so only the root
 * instance keeps the web view and its state.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class Client : Hilt_Client() {
    private lateinit var binding: ActivityMainBinding

    @Inject
    lateinit var sentryManager: SentryManager

    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var connectivityDiagnosticUtils: ConnectivityDiagnosticUtils

    @Inject
    lateinit var biometricManager: BiometricManager

    @Inject
    lateinit var biometricPresenterManager: BiometricPresenterManager

    private lateinit var callUIManager: CallUIManager

    @Inject
    lateinit var localeHelper: LocaleHelper

    private lateinit var permissionsHelper: PermissionHelper
    /**
     * The page's pending camera/microphone request. It is kept so the permission helper callbacks
     * can continue it after each system dialog, or deny it.
     */
    private var permissionRequest: PermissionRequest? = null

    /**
     * Nullable because recreateWebView clears it while the web view is being swapped. Every use
     * goes through ?. so calls during that window do nothing.
     */
    private var webViewManager: WebViewManager? = null
    private lateinit var webView: WebView

    private lateinit var fileChooserHelper: FileChooserHelper

    /**
     * Set while connectivity is anything other than Available. It lets renderUi run the
     * connection-available script and retry the preview page once, when the network comes back.
     */
    private var connectivityChanged = false
    /**
     * Orientation requested before a fullscreen custom view was shown, put back by hideCustomView.
     */
    private var originalOrientation: Int? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Event time of the last move event passed on by onTouchEvent. -1 lets the first move through.
     */
    private var lastMoveEventTime = -1L
    private val eventTimeInterval = 40 // around 30fps

    internal val viewModel: MainViewModel by viewModels()
    private val rootVM: RootViewModel by viewModels()

    /**
     * True once the page calls onLoadedWebView, and false again whenever the no-network preview is
     * shown. Intents wait for this flag before handleIntent runs.
     */
    private var webViewLoaded = false

    /**
     * Registered as a field so it exists before the activity is started, which
     * registerForActivityResult requires. Only a granted POST_NOTIFICATIONS result starts the push
     * listener.
     */
    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionStatusMap ->
            if (permissionStatusMap[ManifestPermission.POST_NOTIFICATIONS] == true) {
                Pushy.listen(this)
            }
        }

    /**
     * A RESULT_OK from the call activity closes any call UI left on screen. Other result codes
     * leave it as it is.
     */
    private val jitsiLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                if (callUIManager.isCallUIVisible()) {
                    callUIManager.dismissCallUI()
                } else {
                    Timber.tag(TAG).d("call ui not visible")
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Runs before any intent is handled, so the lock screen is decided first. It pairs with
        // the time recorded in onPause.
        checkBiometric()
        // Before the page has loaded, the intent is left in place. The onLoadedWebView callback
        // handles it later.
        if (webViewLoaded) {
            if (intent != null) {
                handleIntent(intent)
            }
            // Clearing the intent stops the same link, share or call from being handled again on
            // the next resume.
            intent = null
        }
        PelnoTorApplication.activityResumed()
        viewModel.onEvent(MainViewEvent.CheckRebootNeeded)
    }

    override fun onPause() {
        super.onPause()
        // The recorded pause time is what checkBiometric compares against on the next resume.
        biometricPresenterManager.recordTime()
        PelnoTorApplication.activityPaused()
        // Tells the page the app went to the background. If the web view is not set up, runScript
        // does nothing.
        runBackgroundedScripts()
    }

    override fun onNewIntent(
        intent: Intent,
        caller: ComponentCaller,
    ) {
        super.onNewIntent(intent, caller)
        // A new intent is handled at once. Unlike onResume, there is no wait for webViewLoaded
        // here.
        handleIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentTheme = preferences.theme
        // The saved theme is applied before any view is inflated, so the first layout already uses
        // the right day/night resources.
        ThemeManager.applyTheme(currentTheme)
        if (!isTaskRoot) {
            finish()
            return
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Content is drawn edge to edge under the system bars; applyNightModeDependentUi then
        // picks light or dark bar icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        applyNightModeDependentUi()
        // The file chooser and permission helpers register activity-result launchers. That has to
        // happen here, before the activity is started.
        setupFileChooser()
        setupPermissionsHelper()
        setupCallManager()
        registerPushyNotifications()
        setupUI()
        // The web view is taken from the binding before setupWebView, which needs it for
        // WebViewManager.
        webView = binding.vvPelnoTor
        setupWebView()
        setupKeyboardListener()
        setupObservers()
        viewModel.onEvent(MainViewEvent.PrepareWebsocketEvent)

        // Extract all the relevant actions from the intent
        handleCallIntent()

        setupLockScreen()
    }

    /**
     * Draws the PIN and biometric lock layer from RootViewModel.destination. Each unlock path
     * marks the presenter as authenticated before telling the view model, so a later
     * checkBiometric sees the new state.
     */
    private fun setupLockScreen() {
        binding.composeView.setContent {
            val destination by rootVM.destination.collectAsStateWithLifecycle()

            when (destination) {
                RootDestination.CreatePin -> CreatePinRoute(
                    onUnlock = {
                        biometricPresenterManager.setAuthenticated(true)
                        rootVM.onUnlocked()
                    },
                )

                RootDestination.Unlock -> UnlockRoute(
                    onLaunchBiometric = ::launchBiometricAuth,
                    onUnlocked = {
                        biometricPresenterManager.setAuthenticated(true)
                        rootVM.onUnlocked()
                    },
                    onLogout = {
                        handleLogout(clearWebViewData = true)
                    },
                )

                // When unlocked, only a view with GONE visibility is rendered, so no lock UI is
                // drawn.
                RootDestination.Home -> {
                    AndroidView(
                        factory = { context -> View(context).apply { visibility = View.GONE } },
                    )
                }

                // Nothing is drawn until RootViewModel has picked a destination.
                null -> Unit
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyNightModeDependentUi()
    }

    private fun applyNightModeDependentUi() {
        // Needed because onConfigurationChanged can reach this method on an instance that finished
        // in onCreate before the binding was inflated.
        if (!::binding.isInitialized) {
            return
        }
        val isNightMode = isNightMode()
        binding.splashImage.setImageResource(
            if (isNightMode) R.drawable.splash_pelnotor_3_dark else R.drawable.splash_light,
        )

        // Update status and navigation bar colors based on day/night mode
        val isLight = !isNightMode // Light mode when not night mode
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = isLight
            isAppearanceLightNavigationBars = isLight
        }
    }

    /**
     * Resolves the stored preference. Only AppTheme.system looks at the device configuration.
     */
    private fun isNightMode(): Boolean =
        when (preferences.theme) {
            AppTheme.dark -> true
            AppTheme.light -> false
            AppTheme.system -> isSystemNightMode()
        }

    private fun isSystemNightMode(): Boolean {
        val nightModeFlags =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

    private fun checkBiometric() {
        // When the presenter asks for authentication, its state is reset and the lock screen is
        // raised through RootViewModel.
        if (biometricPresenterManager.shouldShowBiometricAuthentication()) {
            biometricPresenterManager.reset()
            rootVM.lock()
        }
    }

    /**
     * Success unlocks the same way as a correct PIN. Choosing PIN or getting an error keeps the
     * lock screen showing, so the user can still type the PIN.
     */
    internal fun launchBiometricAuth() {
        biometricManager.authenticate(
            activity = this,
            title = getString(R.string.biometric_title),
            subtitle = getString(R.string.biometric_subtitle),
            negativeButtonText = getString(R.string.use_pin),
            onSuccess = {
                biometricPresenterManager.setAuthenticated(true)
                rootVM.onUnlocked()
            },
            onUsePin = {
                // no-op
            },
            onError = {
                // no-op
            },
        )
    }

    private fun reload() {
        // Asks the view model to prepare the page again with no url. The second argument is true
        // only on this path; reboot passes only null.
        viewModel.onEvent(MainViewEvent.Prepare(null, true))
    }

    internal fun tryReloadIfPreviewLayoutPresent() {
        // Only reloads while the no-network preview is showing, so a connection coming back does
        // not reload a page that is working.
        if (binding.previewLayout.visibility == View.VISIBLE) {
            reload()
        }
    }

    private fun setupCallManager() {
        callUIManager = CallUIManager(supportFragmentManager, R.id.fragment_container)
    }

    private fun setupPermissionsHelper() {
        // The helper asks for one permission at a time. Each grant of camera or microphone calls
        // askPermissions again with the stored page request, and any denial refuses the whole
        // request.
        permissionsHelper =
            PermissionHelper(
                activity = this,
                onGranted = { permission ->
                    when (permission) {
                        // The next permission that the page's request needs is asked, or all of it
                        // is granted at once.
                        ManifestPermission.RECORD_AUDIO,
                        ManifestPermission.CAMERA -> permissionRequest?.let(::askPermissions)

                        ManifestPermission.POST_NOTIFICATIONS -> Unit
                    }
                },
                onDenied = {
                    permissionRequest?.deny()
                },
            )

        // Register the launcher once with a single callback
        val launcher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { isGranted ->
                permissionsHelper.handleResult(isGranted)
            }
        permissionsHelper.init(launcher)

        // Asks for the app-wide permission list through the multiple-permission launcher, whose
        // callback starts push listening.
        permissionsHelper.requestAll(AppConstants.permissions, permissionsLauncher)
    }

    private fun setupFileChooser() {
        fileChooserHelper = FileChooserHelper(this)

        // 1) FILE PICKER
        val filePickerLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    fileChooserHelper.handlePickerResult(result.data)
                } else {
                    fileChooserHelper.cancel(true)
                }
            }

        // 2) CAMERA PICKER
        val imagePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null && result.data!!.data != null) {
                        // gallery selection
                        fileChooserHelper.handlePickerResult(result.data)
                    } else {
                        // camera capture
                        fileChooserHelper.handleCameraResult()
                    }
                } else {
                    fileChooserHelper.cancel(true)
                }
            }

        // Hand the launchers to the helper so it can start them later
        fileChooserHelper.init(filePickerLauncher, imagePickerLauncher)
    }

    private fun setupUI() {
        setupOnBackPressedHandler()
        setupShareLogs()
        binding.splashImage.setMultiClickListener { showTesterDialog() }
        // Disable the root view at the start of the app
        binding.root.isEnabled = false
    }

    /**
     * Opened by repeated taps on the splash image (setMultiClickListener). It shows the stored
     * device token in a dialog.
     */
    private fun showTesterDialog() {
        // Add a dialog to show the token
        val token = preferences.deviceToken
        TesterDialogFragment().apply {
            this.token = token
        }.show(supportFragmentManager, "TesterDialogFragment")
    }

    private fun setupShareLogs() {
        // Set up the share logs button
        binding.shareLogsButton.visibility = View.GONE
    }

    private fun shareLogsClicked(v: View) {
        shareLogFile()
    }

    /**
     * Registration runs on the IO dispatcher inside lifecycleScope, so it is cancelled with the
     * activity and stays off the main thread. Debug and error logs from the push library are
     * written to the app log through LoggingUtils.
     */
    private fun registerPushyNotifications() {
        // Initialize Pushy SDK
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                registerPushy(this@Client)
            }
        }
        PushyLogger.setLogListener(
            object : PushyLogger.PushyLogListener {
                override fun onDebugLog(logLabel: String?) {
                    logLabel?.let { LoggingUtils.log(this@Client, it) }
                }

                override fun onErrorLog(logLabel: String?) {
                    logLabel?.let { LoggingUtils.log(this@Client, it) }
                }
            },
        )
    }

    private fun shareLogFile() {
        // Reads the HTTP log from internal storage and shares it through the app's FileProvider,
        // whose authority is the package name plus ".provider". The read-grant flag lets the
        // receiving app open the content uri.
        val logFile = getFileStreamPath(LoggingUtils.httpLogFileName)

        val fileUri =
            FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                logFile,
            )

        // Create and open share intent
        val shareIntent =
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, fileUri)
                type = "text/plain"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        startActivity(Intent.createChooser(shareIntent, "Share log file"))
    }

    /**
     * Handles navigation when the back button is pressed.
     *
     * This method uses the OnBackPressedDispatcher to intercept back navigation.
     * If the WebView can go back, we navigate within the WebView's history.
     * When no more history exists, we disable the callback for the default back action and enable
     * it again afterwards, for when the app is shown again.
     */
    private fun setupOnBackPressedHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    when {
                        // While the web view has history, back goes back a page in it.
                        webViewManager?.canGoBack() == true -> {
                            webViewManager?.goBack()
                        }

                        else -> {
                            // Turning this callback off before calling the dispatcher again passes
                            // the press to the next handler, or to the default of closing the
                            // activity. Turning it back on afterwards means later presses reach
                            // the web view again.
                            isEnabled = false
                            this@Client.onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                        }
                    }
                }
            },
        )
    }

    private fun askToOverrideBatteryOptimizations(locale: Locale) {
        // Runs the helper's extension in the activity's scope with the locale from the effect,
        // which localizes the battery-optimization prompt.
        with(IdleOptimizationHelper) { askWhiteListingFromBatteryOptimizations(locale) }
    }

    private fun setupObservers() {
        observeViewStates()
        observeOneTimeEffects()
        observeLifecycle()
    }

    private fun observeViewStates() {
        lifecycleScope.launch {
            // State is collected only while the activity is started, so the UI is never drawn
            // while stopped. Collection starts again each time the activity returns to started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { mainViewState ->
                    renderUi(mainViewState)
                }
            }
        }
    }

    private fun observeOneTimeEffects() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.oneTimeEffects.collect { mainViewEffect ->
                    handleEffects(mainViewEffect)
                }
            }
        }
    }

    /**
     * Every effect type is listed in the when, so a new effect type must be added here.
     * LoadingUrlIsNotReachable is handled as a no-op.
     */
    internal fun handleEffects(effect: OneTimeEffect) {
        when (effect) {
            is OneTimeEffect.AskToOverrideBatteryOptimization -> askToOverrideBatteryOptimizations(effect.locale)
            is OneTimeEffect.RebootEffect -> reboot()
            is OneTimeEffect.ShowOutgoingCall -> showOutgoingCall(effect)
            is OneTimeEffect.LaunchJitsiEffect -> launchJitsi(effect.token, effect.room)
            is OneTimeEffect.ShowIncomingCall -> showIncomingCall(effect)
            OneTimeEffect.DismissCallUI -> callUIManager.dismissCallUI()
            OneTimeEffect.LoadingUrlIsNotReachable -> Unit
            is OneTimeEffect.ApplyTheme -> applyTheme(effect.appTheme, effect.changed)
        }
    }

    private fun applyTheme(
        appTheme: AppTheme,
        changed: Boolean,
    ) {
        ThemeManager.applyTheme(appTheme)
        // Only a change to the system theme recreates the web view, so the new page instance picks
        // up the device's night mode. Switching to light or dark only refreshes the native UI.
        if (changed && appTheme == AppTheme.system) {
            recreateWebView()
        }
        applyNightModeDependentUi()
    }

    private fun reboot() {
        lifecycleScope.launch {
            // The splash is shown again and the memory cache is cleared before the view model
            // prepares the page. So the reload starts on a clean cache behind the splash.
            showLoadingSplashScreen()
            webViewManager?.clearCacheInMemory()
            viewModel.onEvent(MainViewEvent.Prepare(null))
        }
    }

    private fun showOutgoingCall(effect: OneTimeEffect.ShowOutgoingCall) {
        // The label uses the locale carried by the effect, not the device locale.
        val localizedContext = LocaleUtils.getLocalizedResources(this, effect.locale)
        val dialing = localizedContext.getString(R.string.dialing)
        callUIManager.showOutgoingCall(
            effect.name,
            effect.imageUrl,
            effect.thumbnail,
            effect.target,
            effect.from,
            dialing,
        )
    }

    private fun showIncomingCall(effect: OneTimeEffect.ShowIncomingCall) {
        // The keyboard is hidden first so it does not cover the incoming-call UI. Missing name,
        // image or target values become empty strings.
        dismissKeyboard()
        val localizedContext = LocaleUtils.getLocalizedResources(this, effect.locale)
        val incomingCall = localizedContext.getString(R.string.incoming_call)
        callUIManager.showIncomingCall(
            effect.name ?: "",
            effect.imageUrl ?: "",
            effect.target ?: "",
            incomingCall,
        )
    }

    private fun launchJitsi(
        token: String,
        room: String,
    ) {
        // The preloader is shown for a fixed 1000 ms, no matter how long the call activity takes
        // to start.
        binding.jitsiLaunchingPreloader.visibility = View.VISIBLE
        // Hide the preloader after a delay
        lifecycleScope.launch {
            delay(1_000)
            binding.jitsiLaunchingPreloader.visibility = View.GONE
        }
        // Outgoing-call audio is paused and the call UI closed before the call activity starts.
        // Passing 0, 0 to makeCustomAnimation opens it with no transition.
        callUIManager.pauseAudioForOutgoingCall()
        callUIManager.dismissCallUI()
        // Launch Jitsi activity for result so we can handle the CallUI dismissal when it ends
        val activityOptions = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0)
        val intent =
            Intent(this, PelnoTorJitsiActivity::class.java)
                .apply {
                    putExtra("token", token)
                    putExtra("room", room)
                }
        jitsiLauncher.launch(intent, activityOptions)
    }

    internal fun renderUi(mainViewState: MainViewState) {
        Timber.tag(TAG).d("renderUi: $mainViewState")
        // Each event wrapper gives its content only once, so a state collected again does not
        // load, reload or show a dialog twice.
        mainViewState.loadUrl?.getContentIfNotHandled()?.let { url ->
            webViewManager?.loadUrlWithTimeStamp(url)
        }

        if (mainViewState.reloadRequired?.getContentIfNotHandled() == true) {
            webViewManager?.clearCacheInMemory()
            webViewManager?.reload()
        }

        mainViewState.appUpdateUrl?.getContentIfNotHandled()?.let { url ->
            showUpdateDialog(url)
            // When an update is needed, the rest of this state is skipped: the preview, loading
            // and connectivity handling are not applied for this emission.
            return // early return since no further actions needed
        }

        when {
            // The preview is shown only if the page has not loaded, and hidden only once it has.
            // In the other two cases the layout is left as it is.
            mainViewState.showPreview && !webViewLoaded -> showNoNetwork()
            !mainViewState.showPreview && webViewLoaded -> hidePreviewLayout()
        }
        if (mainViewState.loading) {
            showLoadingOverlay()
            disableReloadButton()
        } else {
            hideLoadingOverlay()
            enableReloadButton()
        }
        // Only an error event whose content is false hides the splash and shows the no-network
        // preview.
        if (mainViewState.errorEvent?.getContentIfNotHandled() == false) {
            hideLoadingSplashScreen()
            showNoNetwork()
        }
        when (mainViewState.connectivity) {
            ConnectivityObserver.Status.Available -> {
                // Example: Lost sets connectivityChanged to true. The next Available runs the
                // connection script once, clears the flag and reloads only if the preview is
                // visible. A second Available in a row does nothing.
                if (connectivityChanged) {
                    runScript(ConstantsJs.JS_CONNECTION_AVAILABLE)
                    connectivityChanged = false
                    tryReloadIfPreviewLayoutPresent()
                }
            }

            else -> {
                connectivityChanged = true
            }
        }
    }

    private fun disableReloadButton() {
        binding.reloadBtn.isEnabled = false
    }

    private fun enableReloadButton() {
        binding.reloadBtn.isEnabled = true
    }

    private fun showUpdateDialog(url: String) {
        val ud = UpdateDialogFragment.newInstance(url)
        ud.isCancelable = false
        ud.show(supportFragmentManager, "update-dialog")
    }

    /**
     * Runs after each finished page load. While a VPN is active it shows a dialog, using the
     * helper's localized resources, that can open the system VPN settings.
     */
    private fun checkVpnUsage() {
        if (isVpnActive()) {
            val localizedContext = localeHelper.getLocalizedResource()
            AlertDialog
                .Builder(this)
                .setTitle(localizedContext.getString(R.string.vpn_detected))
                .setMessage(localizedContext.getString(R.string.vpn_disable_message))
                .setPositiveButton(localizedContext.getString(R.string.vpn_open_settings)) { _, _ ->
                    startActivity(Intent(android.provider.Settings.ACTION_VPN_SETTINGS))
                }.setNegativeButton(localizedContext.getString(R.string.vpn_cancel), null)
                .show()
        }
    }

    /**
     * Starts observers that repeat while the activity is in the `CREATED`
     * state and while it is in the `STARTED` state.
     */
    private fun observeLifecycle() {
        // Two collectors run side by side: one for as long as the activity is created, the other
        // only while it is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeWhileCreated()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeWhileStarted()
            }
        }
    }

    private fun handleCallIntent() {
        // The intent is cleared only for the call-launch action. Other intents are kept for
        // handleIntent after the page has loaded.
        intent?.let { intent ->
            if (intent.action == AppConstants.LAUNCH_JITSI_ACTION) {
                val token = intent.getStringExtra(AppConstants.TOKEN_EXTRA)
                val room = intent.getStringExtra(AppConstants.ROOM_EXTRA)
                if (token != null && room != null) {
                    callUIManager.dismissCallUI()
                    launchJitsi(token, room)
                }
                this@Client.intent = null
            }
        }
    }

    /**
     * Sends the intent by action. View links become a Prepare event with the link, shares become a
     * file script, and call launches open the call screen. Any other action is treated as a push
     * notification. Each handled branch clears the activity's intent, so it is not handled again.
     */
    private fun handleIntent(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_VIEW -> {
                val appLinkData = intent.data
                if (appLinkData != null) {
                    viewModel.onEvent(MainViewEvent.Prepare(appLinkData.toString()))
                }
                // clear relevant data to avoid re-using them
                this.intent = null
            }

            Intent.ACTION_SEND -> {
                val type = intent.type
                // Only plain text, image, video and application MIME types are passed on. Any
                // other type is dropped, and the intent is still cleared.
                if (type != null &&
                    (
                        type == "text/plain" ||
                            type.startsWith("image/") ||
                            type.startsWith("video/") ||
                            type.startsWith("application/")
                    )
                ) {
                    intent.getStreamUri()?.let { uri ->
                        uploadFile(uri)
                    }
                }
                this.intent = null
            }

            AppConstants.LAUNCH_JITSI_ACTION -> {
                val token = intent.getStringExtra(AppConstants.TOKEN_EXTRA)
                val room = intent.getStringExtra(AppConstants.ROOM_EXTRA)
                if (token != null && room != null) {
                    callUIManager.dismissCallUI()
                    launchJitsi(token, room)
                }
                this.intent = null
            }

            else -> {
                handlePushIntent(intent)
            }
        }
    }

    private fun uploadFile(uri: Uri) {
        handleSendFile(uri)
    }

    /**
     * Builds a script that gives the page the shared file. The uri gets the shared-file prefix and
     * then has its content scheme rewritten, and the file name is empty when it cannot be
     * resolved.
     */
    private fun handleSendFile(fileUri: Uri) {
        val sharedFileUriString = PelnoTorUriUtils.prependSharedFile(fileUri.toString())
        val fileName =
            PelnoTorUriUtils.getFileNameWithExtensionFromUri(this, fileUri)
                ?: ""
        runScript(
            ConstantsJs.makeShareFileScript(
                PelnoTorUriUtils.replaceContentUriWithHttps(
                    sharedFileUriString,
                ),
                fileName,
            ),
        )
    }

    private fun handlePushIntent(intent: Intent?) {
        // Only intents carrying a jidFrom extra run the push script. Other intents are ignored.
        intent?.getStringExtra("jidFrom")?.let { jidFrom ->
            runPushScript(jidFrom)
        }
    }

    private fun runScript(script: String) {
        webViewManager?.runScript(script)
    }

    internal fun runOpenScripts() {
        runScript(ConstantsJs.JS_OPEN)
    }

    private fun runBackgroundedScripts() {
        runScript(ConstantsJs.JS_CLOSE)
    }

    private fun runPushScript(jidFrom: String) {
        runScript(ConstantsJs.generatePushScript(jidFrom))
    }

    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Hides the status and navigation bars for fullscreen web content; a swipe brings them
        // back for a short time.
        WindowInsetsControllerCompat(window, window.decorView).run {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun showSystemUI() {
        // Puts back the fitted layout and the bars hidden by hideSystemUI.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    private fun launchImageAndCameraPicker() {
        fileChooserHelper.startImageAndCameraCapture()
    }

    private fun launchFilePicker() {
        fileChooserHelper.startFileChooser()
    }

    private fun showCustomView(
        view: View,
        callback: WebChromeClient.CustomViewCallback,
    ) {
        // When a custom view is already showing, a second show request only closes the current
        // one. The new view is not added.
        if (customView != null) {
            hideCustomView()
            return
        }
        customView = view
        // The orientation is saved before fullscreen so hideCustomView can restore it.
        originalOrientation = requestedOrientation
        customViewCallback = callback
        (window?.decorView as? FrameLayout)?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        hideSystemUI()
    }

    private fun hideCustomView() {
        (window?.decorView as? FrameLayout)?.removeView(customView)
        showSystemUI()
        customView = null
        originalOrientation?.let { requestedOrientation = it }
        // The callback tells the web view that fullscreen ended. It is then cleared so it cannot
        // be called twice.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    /**
     * Called when the WebView requests permissions.
     */
    private fun askPermissions(request: PermissionRequest) {
        permissionRequest = request
        // The loop stops at the first capture permission the app lacks and requests it. The
        // helper's onGranted calls this method again for the next one. Example: video and audio
        // both missing → camera asked; after the grant, audio asked; on the third call both are
        // granted.
        for (permission in request.resources) {
            when (permission) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                    if (!permissionsHelper.hasPermission(ManifestPermission.CAMERA)) return permissionsHelper.requestCamera()
                }

                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                    if (!permissionsHelper.hasPermission(ManifestPermission.RECORD_AUDIO)) return permissionsHelper.requestAudio()
                }

                else -> {
                    /* Ignore other permissions */
                }
            }
        }
        // A request grants only once, so every resource the app holds is granted together.
        request.resources.filter {
            // Only video and audio capture are granted. A request that asks for neither is left
            // without grant or deny.
            it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
        }.takeIf { it.isNotEmpty() }?.let { request.grant(it.toTypedArray()) }
    }

    private fun createJavaScriptInterface() =
        JavascriptInterface(
            this@Client,
            preferences,
            onLoadedWebView = {
                Timber.tag(TAG).d("onloaded: called")
                webViewLoaded = true
                runOpenScripts()
                viewModel.onEvent(MainViewEvent.ShowPreviewLayout(false))
                viewModel.onEvent(MainViewEvent.ShowLoading(false))
                if (this@Client.intent != null) {
                    intent?.let { intent ->
                        handleIntent(intent)
                    }
                }
            },
            onAuthTokenReceived = { token ->
                viewModel.onEvent(MainViewEvent.AuthTokenReceivedEvent(token))
            },
            callInit = { args ->
                Timber.tag(TAG).d("callInit: $args")
                viewModel.onEvent(MainViewEvent.CallEventReceived(args))
            },
            accessToken = { accessToken ->
                viewModel.onEvent(MainViewEvent.SaveAccessTokenEvent(accessToken))
            },
            removeAccessToken = {
                handleLogout(clearWebViewData = false)
            },
            onSetLanguageCalled = { langJS ->
                viewModel.onEvent(MainViewEvent.SetLanguageEvent(langJS))
            },
            rebootCalled = {
                viewModel.onEvent(MainViewEvent.RebootCalled)
            },
            onThemeReceived = { theme ->
                viewModel.onEvent(MainViewEvent.ThemeReceived(theme))
            },
            requireBiometricAuthorization = {
                launchBiometricAuth()
            },
            onOpenExternalLink = { url ->
                handleOpenExternalLink(url)
            },
            onSetBiometry = { options ->
                handleSetBiometry(options)
            },
        )

    private fun handleOpenExternalLink(url: String) {
        Timber.tag(TAG).d("handleOpenExternalLink: $url")

        // Opens the link outside the app as a new task, limited to browsable handlers.
        val uri = Uri.parse(url)
        val externalIntent =
            Intent(Intent.ACTION_VIEW, uri).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        // For web links, resolve the intent through a selector that matches browsers for the scheme.
        val scheme = uri.scheme?.lowercase()
        // For http and https, a selector with a bare scheme uri such as "https:" makes the system
        // resolve to apps that handle the scheme in general, which are browsers, not apps that
        // claim the link.
        if (scheme == "http" || scheme == "https") {
            val otherAppIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("$scheme:")).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
            externalIntent.selector = otherAppIntent
        }

        try {
            startActivity(externalIntent)
        } catch (e: Exception) {
            // Fallback for environments where the selector does not resolve to a browser.
            Timber.tag(TAG).w(e, "No browser for external link, retrying without selector: $url")
            try {
                // startActivity throws when nothing resolves. The second try drops the selector so
                // any app that can view the uri is allowed. A second failure is only logged.
                externalIntent.selector = null
                startActivity(externalIntent)
            } catch (e2: Exception) {
                Timber.tag(TAG).e(e2, "Failed to open external link: $url")
            }
        }
    }

    private fun handleLogout(clearWebViewData: Boolean) {
        Timber.tag(TAG).d("handleLogout: clearWebViewData=$clearWebViewData")
        // The lock state is reset before the token is removed. Only the lock-screen logout clears
        // the stored web data and reloads the page.
        rootVM.onLoggedOut()
        biometricPresenterManager.setAuthenticated(false)
        biometricPresenterManager.reset()
        viewModel.onEvent(MainViewEvent.RemoveAccessTokenEvent)
        if (clearWebViewData) {
            webViewManager?.clearAllData()
            webViewManager?.reload()
        }
    }

    private fun handleSetBiometry(options: BiometryOptions) {
        Timber.tag(TAG).d("handleSetBiometry: enabled=${options.enabled}")
        preferences.biometryEnabled = options.enabled
        // Turning biometry on also counts as authenticated, so the lock screen is not raised at
        // once. Turning it off clears that state.
        biometricPresenterManager.setAuthenticated(options.enabled)
        rootVM.onBiometryEnabledChanged(options.enabled)
    }

    private fun createWebChromeClient() =
        PelnoTorWebChromeClient(
            onFileChooser = { callback ->
                fileChooserHelper.setCallback(callback)
                showBottomSheetFileChooser()
            },
            onCustomViewShown = { view, callback ->
                showCustomView(view, callback)
            },
            onCustomViewHidden = {
                hideCustomView()
            },
            permissionRequest = { request ->
                askPermissions(request)
            },
            onProgress100 = HideLoadingSplashScreenFunction(this),
        )

    private fun createWebViewClient() =
        PelnoTorWebViewClient(
            context = this@Client,
            sentryManager = sentryManager,
            onFinishedLoading = {
                viewModel.onEvent(MainViewEvent.ShowPreviewLayout(true))
                checkVpnUsage()
            },
            onStartedLoading = { url ->
                Timber.tag(TAG).d("Started loading $url")
                applyNightModeDependentUi()
                url?.let { viewModel.onEvent(MainViewEvent.StartedLoading(it)) }
            },
            onErrorConnection = ::hideLoadingSplashScreen,
            failover = {
                viewModel.onEvent(MainViewEvent.FailoverTriggered)
            },
            onRendererGone = ::recreateWebView,
        )

    /**
     * Builds a new manager around the current webView, starting from the primary URL, with fresh
     * chrome and web clients. recreateWebView runs it again for each new web view instance.
     */
    private fun setupWebView() {
        val javascriptInterface = createJavaScriptInterface()
        webViewManager =
            WebViewManager(
                context = this,
                webView = webView,
                jsInterface = javascriptInterface,
                baseUrl = BuildConfig.PRIMARY_URL,
            ).apply {
                setup(
                    createWebChromeClient(),
                    createWebViewClient(),
                )
            }

        // Called from here too, so a recreated web view also gets the keyboard listener.
        setupKeyboardListener()
    }

    private fun recreateWebView() {
        // Replace the web view with a fresh instance at the same position and reload its url
        webViewManager = null

        // Parent, url, layout params and index are read before removal, because the old view is
        // destroyed afterwards. Adding the new view back at the same index keeps its place in the
        // order of its siblings.
        val parent = webView.parent as ViewGroup
        val currentUrl = webView.url
        val layoutParams = webView.layoutParams
        val index = parent.indexOfChild(webView)
        parent.removeView(webView)

        // The old view is stopped, blanked and cleared before destroy, so it is not loading
        // anything when destroyed.
        webView.stopLoading()
        webView.loadUrl("about:blank")
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()

        // The new view gets the old id and, after setup, loads the url that was showing. With no
        // url, it loads only what the manager's setup loads.
        webView = WebView(this).apply { id = R.id.vvPelnoTor }
        parent.addView(webView, index, layoutParams)
        setupWebView()
        currentUrl?.let { webView.loadUrl(it) }
    }

    private fun setupKeyboardListener() {
        try {
            // Visibility changes are sent to the page as a script. A failure in setting up the
            // listener is logged and does not stop activity setup.
            KeyboardVisibilityListener.setListener(this) { isVisible ->
                runScript(ConstantsJs.makeKeyboardStateScript(isVisible))
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "setupKeyboardListener: error setting up listener")
        }
    }

    private fun showBottomSheetFileChooser() {
        val bottomSheetDialog =
            ShareFileBottomSheetFragment().apply {
                launchFilePicker = this@Client::launchFilePicker
                launchImageAndCameraPicker = this@Client::launchImageAndCameraPicker
                onDismissListener = { }
                // Cancelling the sheet forces the file helper to cancel, so the page's pending
                // file callback still gets an answer. Dismissing it does nothing here.
                onCancelListener = {
                    fileChooserHelper.cancel(force = true)
                }
            }
        bottomSheetDialog.show(supportFragmentManager, "ShareFileBottomSheetFragment")
    }

    internal fun hideLoadingSplashScreen() {
        // The change is posted through lifecycleScope, so callers on other threads can use it and
        // the view is touched on the main thread.
        lifecycleScope.launch {
            binding.splashImage.visibility = View.GONE
        }
    }

    private fun showLoadingSplashScreen() {
        lifecycleScope.launch {
            // The splash image follows the current day/night mode before it is shown.
            applyNightModeDependentUi()
            binding.splashImage.visibility = View.VISIBLE
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val eventTime = ev.eventTime
        return when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                super.onTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                // Move events are dropped unless more than 40 ms have passed since the last
                // accepted one. Example: accepted at 1000, a move at 1030 (30 ms) is consumed; a
                // move at 1041 is passed on. Actions other than down, up and move are always
                // consumed.
                if (eventTime - lastMoveEventTime > eventTimeInterval) {
                    lastMoveEventTime = eventTime
                    super.onTouchEvent(ev)
                } else {
                    true
                }
            }

            else -> {
                true
            }
        }
    }

    private fun showNoNetwork() {
        // The flag is reset so renderUi hides this preview only after the page reports it has
        // loaded again.
        webViewLoaded = false
        val localizedContext = localeHelper.getLocalizedResource()
        binding.previewLayout.visibility = View.VISIBLE
        binding.noNetworkTextView.text = localizedContext.getString(R.string.no_internet_connection)
        binding.reloadBtn.text = localizedContext.getString(R.string.reload)
        // The reload button asks the view model to prepare the page again. renderUi turns the
        // button off while loading is true.
        binding.reloadBtn.setOnClickListener { reload() }
    }

    private fun hidePreviewLayout() {
        binding.previewLayout.visibility = View.GONE
    }

    private fun showLoadingOverlay() {
        binding.reloadLoadingOverlay.visibility = View.VISIBLE
    }

    private fun hideLoadingOverlay() {
        binding.reloadLoadingOverlay.visibility = View.GONE
    }

    companion object {
        const val TAG = "ClientActivity"
        var jitsiLaunched = false
    }
}
