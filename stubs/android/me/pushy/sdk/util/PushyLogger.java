// Stand-in for the Pushy SDK's logger (see me.pushy.sdk.Pushy): hands log lines to the
// listener that the app sets.
package me.pushy.sdk.util;

public final class PushyLogger {
  public interface PushyLogListener {
    void onDebugLog(String message);

    void onErrorLog(String message);
  }

  private static PushyLogListener listener;

  private PushyLogger() {}

  public static void setLogListener(PushyLogListener logListener) {
    listener = logListener;
  }

  public static void d(String message) {
    if (listener != null) {
      listener.onDebugLog(message);
    }
  }
}
