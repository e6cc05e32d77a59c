// Stand-in for the Jitsi Meet SDK (see BroadcastEvent): the SDK's ongoing-call service, which
// has no conference to keep alive here.
package org.jitsi.meet.sdk;

import android.content.Context;
import java.util.HashMap;

public final class JitsiMeetOngoingConferenceService {
  private JitsiMeetOngoingConferenceService() {}

  public static void launch(Context context, HashMap<String, Object> extraData) {}

  public static void abort(Context context) {}
}
