// Stand-in for the Jitsi Meet SDK's logger (see org.jitsi.meet.sdk.BroadcastEvent): writes to
// Android's log.
package org.jitsi.meet.sdk.log;

import android.util.Log;
import java.util.Arrays;

public final class JitsiMeetLogger {
  private static final String TAG = "JitsiMeetSDK";

  private JitsiMeetLogger() {}

  public static void i(String message, Object... args) {
    Log.i(TAG, args.length == 0 ? message : message + Arrays.toString(args));
  }

  public static void w(String message, Throwable throwable) {
    Log.w(TAG, message, throwable);
  }
}
