// Stand-in for the Jitsi Meet SDK (a video-conference engine that can't be had here): the event
// that JitsiMeetView announces through LocalBroadcastManager, read back from its Intent.
package org.jitsi.meet.sdk;

import android.content.Intent;
import android.os.Bundle;
import java.util.HashMap;

public class BroadcastEvent {
  public enum Type {
    CONFERENCE_JOINED,
    CONFERENCE_TERMINATED,
    CONFERENCE_WILL_JOIN,
    PARTICIPANT_JOINED,
    PARTICIPANT_LEFT,
    READY_TO_CLOSE;

    public String getAction() {
      return "org.jitsi.meet." + name();
    }

    static Type of(String action) {
      for (Type type : values()) {
        if (type.getAction().equals(action)) {
          return type;
        }
      }
      return null;
    }
  }

  private final Type type;
  private final HashMap<String, Object> data = new HashMap<>();

  public BroadcastEvent(Intent intent) {
    type = Type.of(intent.getAction());
    Bundle extras = intent.getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        data.put(key, extras.get(key));
      }
    }
  }

  public Type getType() {
    return type;
  }

  public HashMap<String, Object> getData() {
    return data;
  }
}
