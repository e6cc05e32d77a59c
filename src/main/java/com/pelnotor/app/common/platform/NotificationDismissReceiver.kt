package com.pelnotor.app.common.platform

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationDismissReceiver : BroadcastReceiver() {
  /**
   * Any broadcast cancels notification 507; a null context does nothing.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
      ?.cancel(507)
  }
}
