/*
 * Start-time work in order: the open scripts run, the view model checks the version, then a
 * preview-layout reload is tried.
 */
package com.pelnotor.app.common.presentation

private class LifecycleStartupTasks(private val client: Client) {
    fun run() {
        client.runOpenScripts()
        client.viewModel.checkVersion()
        client.tryReloadIfPreviewLayoutPresent()
    }
}

internal fun Client.observeWhileStarted() = LifecycleStartupTasks(this).run()
