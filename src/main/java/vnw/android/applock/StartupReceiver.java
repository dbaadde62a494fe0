/*
 * Schedules, on each broadcast it receives, a repeating alarm that broadcasts to
 * CheckRunningReceiver, first firing immediately and then every 800 milliseconds of elapsed time.
 */
package vnw.android.applock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class StartupReceiver  extends BroadcastReceiver{
    static final String TAG = "SR" ; 
    final int startupID = 11111; 
    public void onReceive(Context context, Intent intent){
       AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
       try{
          Intent checkIntent = new Intent(context, CheckRunningReceiver.class);
          // Using the same request code and target with flags 0 returns a matching PendingIntent,
          // so rescheduling replaces the earlier alarm instead of adding another.
          PendingIntent ServiceManagementIntent =PendingIntent.getBroadcast(context, startupID, checkIntent, 0 );
          alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime(), 800, ServiceManagementIntent);
       }
       catch(Exception e){
          Log.i( TAG , "Exception : " + e);
       }
    }
 
 }
