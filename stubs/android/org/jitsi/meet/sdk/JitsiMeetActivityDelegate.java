// Stand-in for the Jitsi Meet SDK (see BroadcastEvent): the host lifecycle calls the SDK takes
// from its activity. Permission requests are made for real and their results handed to the
// listener that asked; the rest have no engine to tell.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.modules.core.PermissionListener;

public final class JitsiMeetActivityDelegate {
  private static PermissionListener permissionListener;

  private JitsiMeetActivityDelegate() {}

  public static void onHostResume(Activity activity) {}

  public static void onHostPause(Activity activity) {}

  public static void onHostDestroy(Activity activity) {}

  public static void onBackPressed() {}

  public static void onActivityResult(
      Activity activity, int requestCode, int resultCode, Intent data) {}

  public static void requestPermissions(
      Activity activity, String[] permissions, int requestCode, PermissionListener listener) {
    permissionListener = listener;
    activity.requestPermissions(permissions, requestCode);
  }

  public static void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    PermissionListener listener = permissionListener;
    if (listener != null
        && listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      permissionListener = null;
    }
  }
}
