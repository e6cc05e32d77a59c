// Stand-in for the Jitsi Meet SDK (see BroadcastEvent): a plain view in place of the conference.
// join() announces CONFERENCE_WILL_JOIN and CONFERENCE_JOINED through LocalBroadcastManager;
// abort(), or the "org.jitsi.meet.HANG_UP" broadcast while joined, announces
// CONFERENCE_TERMINATED and READY_TO_CLOSE.
package org.jitsi.meet.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class JitsiMeetView extends FrameLayout {
  public static final String HANG_UP = "org.jitsi.meet.HANG_UP";

  private JitsiMeetConferenceOptions options;
  private String url;

  private final BroadcastReceiver hangUpReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          abort();
        }
      };

  public JitsiMeetView(Context context) {
    super(context);
  }

  public JitsiMeetConferenceOptions getOptions() {
    return options;
  }

  /**
   * No conference loads; unlike the SDK, this only stores the options and broadcasts the two join
   * events.
   */
  public void join(JitsiMeetConferenceOptions options) {
    this.options = options;
    String server = options.getServerURL() == null ? "" : options.getServerURL().toString();
    url = server.replaceAll("/+$", "") + "/" + options.getRoom();
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
    manager.registerReceiver(hangUpReceiver, new IntentFilter(HANG_UP));
    announce(BroadcastEvent.Type.CONFERENCE_WILL_JOIN);
    announce(BroadcastEvent.Type.CONFERENCE_JOINED);
  }

  public void abort() {
    if (url == null) {
      return;
    }
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hangUpReceiver);
    announce(BroadcastEvent.Type.CONFERENCE_TERMINATED);
    announce(BroadcastEvent.Type.READY_TO_CLOSE);
    url = null;
  }

  /**
   * Empty here; the SDK's view enters picture-in-picture.
   */
  public void enterPictureInPicture() {}

  private void announce(BroadcastEvent.Type type) {
    Intent intent = new Intent(type.getAction());
    intent.putExtra("url", url);
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }
}
