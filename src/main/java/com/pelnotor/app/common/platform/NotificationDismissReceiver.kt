package com.pelnotor.app.common.platform

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelnotor.app.utils.NotificationUtils

class NotificationDismissReceiver : BroadcastReceiver() {
  /**
   * Any broadcast cancels the call notification; a null context does nothing.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
      ?.cancel(NotificationUtils.CALL_NOTIFICATION_ID)
  }
}
