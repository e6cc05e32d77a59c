// Stand-in for the Pushy SDK (the served 1.0.68 lacks setJobServiceInterval and its gateway
// can't be reached here). register() hands out a device token and keeps it, so later calls
// return the same one; pushes arrive as broadcast Intents to the app's PushReceiver.
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import java.security.SecureRandom;
import me.pushy.sdk.util.PushyLogger;

public final class Pushy {
  private static final String PREFS = "pushy_stand_in";
  private static final String TOKEN_KEY = "deviceToken";

  private Pushy() {}

  public static String register(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String token = prefs.getString(TOKEN_KEY, null);
    if (token == null) {
      byte[] bytes = new byte[11];
      new SecureRandom().nextBytes(bytes);
      StringBuilder hex = new StringBuilder();
      for (byte b : bytes) {
        hex.append(String.format("%02x", b));
      }
      token = hex.toString();
      prefs.edit().putString(TOKEN_KEY, token).apply();
      PushyLogger.d("Registered device token " + token);
    }
    return token;
  }

  public static void listen(Context context) {
    PushyLogger.d("Listening for pushes");
  }

  public static void toggleFCM(boolean enabled, Context context) {}

  public static void toggleWifiPolicyCompliance(boolean enabled, Context context) {}

  public static void setHeartbeatInterval(int seconds, Context context) {}

  public static void setJobServiceInterval(int seconds, Context context) {}
}
