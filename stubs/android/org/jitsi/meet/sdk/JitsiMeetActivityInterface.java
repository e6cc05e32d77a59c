// Stand-in for the Jitsi Meet SDK (see BroadcastEvent): what an activity hosting a conference
// offers the SDK.
package org.jitsi.meet.sdk;

import com.facebook.react.modules.core.PermissionListener;

public interface JitsiMeetActivityInterface {
  void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
