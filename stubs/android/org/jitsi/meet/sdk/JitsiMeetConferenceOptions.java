// Stand-in for the Jitsi Meet SDK (see BroadcastEvent): the options a conference is joined with.
package org.jitsi.meet.sdk;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class JitsiMeetConferenceOptions {
  private URL serverURL;
  private String token;
  private String room;
  private final Map<String, Object> featureFlags = new HashMap<>();
  private final Map<String, Object> configOverrides = new HashMap<>();
  private boolean audioMuted;
  private boolean videoMuted;

  public URL getServerURL() {
    return serverURL;
  }

  public String getToken() {
    return token;
  }

  public String getRoom() {
    return room;
  }

  public Map<String, Object> getFeatureFlags() {
    return featureFlags;
  }

  public Map<String, Object> getConfigOverrides() {
    return configOverrides;
  }

  public boolean getAudioMuted() {
    return audioMuted;
  }

  public boolean getVideoMuted() {
    return videoMuted;
  }

  public static class Builder {
    private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

    public Builder setServerURL(URL url) {
      options.serverURL = url;
      return this;
    }

    public Builder setToken(String token) {
      options.token = token;
      return this;
    }

    public Builder setRoom(String room) {
      options.room = room;
      return this;
    }

    public Builder setFeatureFlag(String flag, boolean value) {
      options.featureFlags.put(flag, value);
      return this;
    }

    public Builder setConfigOverride(String key, boolean value) {
      options.configOverrides.put(key, value);
      return this;
    }

    public Builder setAudioMuted(boolean muted) {
      options.audioMuted = muted;
      return this;
    }

    public Builder setVideoMuted(boolean muted) {
      options.videoMuted = muted;
      return this;
    }

    /**
     * Returns the single options object the builder writes into, so setters called after build
     * still change it; the SDK's build copies the builder's values into a new object.
     */
    public JitsiMeetConferenceOptions build() {
      return options;
    }
  }
}
