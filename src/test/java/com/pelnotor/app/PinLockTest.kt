/*
 * Checks the PIN lock that the page turns on through the JavaScript bridge, by tapping the Compose
 * keypad under Robolectric. Each test creates a PIN with lockOn and then forces the lock with
 * idleAndResume. The tests cover unlocking, sign-out after five wrong PINs, the forgot-PIN reset,
 * the lock after a restart and the biometric prompt. The helpers poll the semantics tree while
 * idleUntil runs the main looper, so screens that appear after queued work are still found.
 */
package com.pelnotor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelnotor.app.common.biometric.BiometricPresenterManager
import com.pelnotor.app.common.presentation.Client
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the whole pad
class PinLockTest {
    /**
     * Order 0 makes this the outer rule, so the backend is up before the Compose rule starts and
     * is torn down after it ends.
     */
    @get:Rule(order = 0)
    val rule = BackendRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Looks up all matching nodes instead of asserting one, so an absent text gives false rather
     * than a failure.
     */
    private fun shows(text: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun await(text: String, present: Boolean = true) {
        idleUntil(what = "\"$text\" ${if (present) "shown" else "gone"}") { shows(text) == present }
    }

    /**
     * Taps the node whose text is each digit in turn, so "1234" clicks 1, 2, 3, 4; each click
     * needs exactly one node showing that digit.
     */
    private fun enter(pin: String) = pin.forEach { compose.onNodeWithText("$it").performClick() }

    /** Turns the lock on from the page and creates [pin], a mismatch first. */
    private fun lockOn(client: Client, pin: String) {
        client.bridge().setBiometry("""{"enabled":true}""")
        await("Create a PIN")
        enter(pin)
        await("Confirm your PIN")
        // A wrong confirmation must send the flow back to creation; no PIN used here is "9999", so
        // this always mismatches.
        enter("9999")
        await("PINs don't match")
        await("Create a PIN")
        enter(pin)
        await("Confirm your PIN")
        enter(pin)
        await("Confirm your PIN", present = false)
        assertTrue(appPreferences().getBoolean("BIOMETRY_ENABLED", false))
    }

    /** Client left for the idle time, then shown again. */
    private fun idleAndResume(controller: ActivityController<Client>) {
        controller.pause()
        val manager = controller.get().biometricPresenterManager
        // Setting lastTime to exactly IDLE_TIME_THRESHOLD ago makes the gap at resume at least the
        // threshold, which must bring up the PIN screen.
        BiometricPresenterManager::class.java.getDeclaredField("lastTime").apply { isAccessible = true }
            .set(manager, System.currentTimeMillis() - BiometricPresenterManager.IDLE_TIME_THRESHOLD)
        controller.resume()
        await("Enter your PIN")
        settle(300)
    }

    @Test
    fun createdPinLocksAfterIdleAndTheRightPinUnlocks() {
        val controller = launchClient()
        awaitLoadedUrl(controller.get().webView())
        lockOn(controller.get(), "1234")

        idleAndResume(controller)
        enter("1230")
        await("Incorrect PIN")
        enter("1234")
        await("Enter your PIN", present = false)

        // Without backdating, a pause and resume right after unlocking must not lock again.
        controller.pause().resume()
        settle()
        assertFalse(shows("Enter your PIN"))
    }

    @Test
    fun fiveWrongPinsSignOut() {
        val controller = signedInClient(rule, "8")
        lockOn(controller.get(), "2468")
        idleAndResume(controller)
        repeat(5) { enter("1111"); settle(100) }
        await("Enter your PIN", present = false)
        idleUntil(what = "sign-out") { storedUser() == null }
        // With a default of true, this passes only when the flag is stored as false, not when it
        // is missing.
        assertFalse(appPreferences().getBoolean("BIOMETRY_ENABLED", true))
    }

    @Test
    fun forgotPinResetsAndSignsOut() {
        val controller = launchClient()
        awaitLoadedUrl(controller.get().webView())
        lockOn(controller.get(), "1357")
        idleAndResume(controller)
        compose.onNodeWithText("Forgot PIN?").performClick()
        await("Reset PIN")
        compose.onNodeWithText("Reset").performClick()
        await("Enter your PIN", present = false)
        assertFalse(appPreferences().getBoolean("BIOMETRY_ENABLED", true))
    }

    @Test
    fun aRestartWithTheLockOnAsksForThePinAndTurningItOffOpensThePage() {
        val first = launchClient()
        awaitLoadedUrl(first.get().webView())
        lockOn(first.get(), "8642")
        // Destroying the first activity makes the next launch a cold start with the lock still on.
        first.pause().stop().destroy()

        val again = launchClient()
        await("Enter your PIN")
        // Turning biometry off from the page must dismiss the lock without a PIN.
        again.get().bridge().setBiometry("""{"enabled":false}""")
        await("Enter your PIN", present = false)
        assertNull(storedUser())
        assertFalse(appPreferences().getBoolean("BIOMETRY_ENABLED", true))
    }

    @Test
    fun thePageOpensTheBiometricPrompt() {
        val client = launchClient().get()
        awaitLoadedUrl(client.webView())
        client.bridge().requestBiometricAuth()
        idleUntil(what = "the biometric prompt") {
            client.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") != null
        }
    }
}
