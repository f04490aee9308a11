/*
 * Watches the phone's radio log on a background thread and vibrates once for half a second when a
 * call appears to connect. The constructor fetches the vibrator service. run() starts a shell,
 * clears the radio log buffer, then streams GSM and CDMA radio entries until it sees a connect or
 * disconnect marker, and finally destroys the shell process.
 */
package com.jallaren.cc.dial;

import android.content.Context;
import android.os.Vibrator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CallConnectVibrator extends Thread {

  private Context context;

  private Vibrator vibrator;

  public CallConnectVibrator(Context context) {
    this.context = context;
    vibrator = (Vibrator) this.context.getSystemService("vibrator");
  }

  @Override
  public void run() {
    try{
      String tag;
      Process process = (new ProcessBuilder()
              .command(new String[] { "sh"}))
              .redirectErrorStream(true).start();
      try {
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        DataOutputStream localDataOutputStream = new DataOutputStream(process.getOutputStream());
        // Clearing first keeps entries from earlier calls from triggering the check.
        localDataOutputStream.writeBytes("logcat -b radio -c\n");
        localDataOutputStream.writeBytes("logcat -b radio -s GSM CDMA\n");
        while ((tag = localBufferedReader.readLine()) != null) {
          int i = tag.indexOf("[GSMConn] update: parent=");
          if (i != -1) {
            int j = i + "[GSMConn] update: parent=".length();
            // Takes the text after the marker up to the next comma, e.g. "…parent=ACTIVE, …" gives
            // "ACTIVE".
            String str = tag.substring(j, tag.indexOf(",", j));
            if (str.equals("ACTIVE")) {
              vibrator.vibrate(500L);
              break;
            }
          } else {
            if (tag.indexOf("LINE_CONTROL_INFO") != -1) {
              vibrator.vibrate(500L);
              break;
            }
            // A disconnect ends the watch without vibrating.
            if (tag.indexOf("] onDisconnect:") != -1)
              break;
          }
        }
      } catch (IOException localIOException1) {
        localIOException1.printStackTrace();
      }
      finally {
        process.destroy();
      }
    } catch(IOException e){
      e.printStackTrace();
    }
    return;
  }
}
