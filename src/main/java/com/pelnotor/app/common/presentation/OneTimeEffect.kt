/*
 * Lists the one-shot actions the main screen can be told to perform, such as applying a theme,
 * rebooting, launching a call or showing a call screen.
 */
package com.pelnotor.app.common.presentation

import com.pelnotor.app.utils.model.AppTheme
import java.util.Locale

/**
 * Being sealed, a when over these effects can be exhaustive without an else branch.
 */
sealed class OneTimeEffect {
    data class ApplyTheme(val appTheme:AppTheme, val changed:Boolean):OneTimeEffect()
    data class AskToOverrideBatteryOptimization(val locale:Locale):OneTimeEffect()
    data object LoadingUrlIsNotReachable:OneTimeEffect()
    data object RebootEffect:OneTimeEffect()
    data object DismissCallUI:OneTimeEffect()
    data class LaunchJitsiEffect(val token:String, val room:String):OneTimeEffect()
    /**
     * Only locale is required; name, image URL and target may each be null.
     */
    data class ShowIncomingCall(val name:String?,val imageUrl:String?, val target:String?,
                                val locale:Locale):OneTimeEffect()
    data class ShowOutgoingCall(val name:String?, val thumbnail:String?, val imageUrl:String?,
                                val target:String?, val from:String?,
                                val locale:Locale):OneTimeEffect()
}
