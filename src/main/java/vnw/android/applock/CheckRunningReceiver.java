/*
 * Decides on each broadcast whether the app now in the foreground must be covered by the lock
 * screen. It reads from the default shared preferences the comma-separated "AppList" of package
 * names, the "mo" unlock flag and the "LockedApp" name, then finds the foreground package. For a
 * listed app that is not already unlocked, it records the app, clears the flag and starts
 * LockScreen in a new task. LockScreen sets "mo" to 1 after a correct password; switching to an
 * unlisted app other than this one sets it back to 0.
 */
package vnw.android.applock;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;

public class CheckRunningReceiver extends BroadcastReceiver {
	public final String TAG = "CRAR";
	String applist;
	private SharedPreferences sharedPref;
	int mo=0;
	@Override
	public void onReceive(Context aContext, Intent anIntent) {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(aContext);
		mo = sharedPref.getInt("mo", 0);
		applist = sharedPref.getString("AppList", "");
		// Entries are matched whole and case-sensitively, with no trimming, so the stored list
		// must hold bare package names separated only by commas.
		String[] pieces = applist.split(",");
		try {
			ActivityManager am=(ActivityManager)aContext.getSystemService(Context.ACTIVITY_SERVICE);
			String foregroundTaskPackageName;
			// Up to API 20 the running-task list still reports the top activity; later releases
			// use usage events instead, which need usage-access permission.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
				// An empty task list throws here and is caught below, so that broadcast does
				// nothing.
				ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
			    foregroundTaskPackageName =  foregroundTaskInfo.topActivity.getPackageName();
			} else {
			    // The last app moved to the foreground in the past minute; with none, this app.
			    UsageStatsManager usm = (UsageStatsManager) aContext.getSystemService(Context.USAGE_STATS_SERVICE);
			    long now = System.currentTimeMillis();
			    UsageEvents events = usm.queryEvents(now - 60000, now);
			    UsageEvents.Event event = new UsageEvents.Event();
			    foregroundTaskPackageName = aContext.getPackageName();
			    while (events.getNextEvent(event)) {
			        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) foregroundTaskPackageName = event.getPackageName();
			    }
			}
			if (Arrays.asList(pieces).contains(foregroundTaskPackageName)){
				// An unlock holds only for the app it was given for.
				if (mo==0 || !foregroundTaskPackageName.equals(sharedPref.getString("LockedApp", ""))){
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putInt("mo", 0);
					editor.putString("LockedApp", foregroundTaskPackageName);
					editor.commit();
					Intent intentone = new Intent(aContext.getApplicationContext(),LockScreen.class);
					intentone.putExtra("type", 1);
					// A receiver's context has no task of its own, so NEW_TASK is needed;
					// CLEAR_TASK replaces any lock screen task already shown.
					intentone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					aContext.startActivity(intentone);
				}
			} else {
				// The lock screen itself runs in this package, so while it is in front the unlock
				// flag is left as is.
				if (foregroundTaskPackageName.equals("vnw.android.applock")){
				} else {
					// Leaving for any other unlisted app drops the unlock, so returning to the
					// locked app asks for the password again.
					if (mo!=0){
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putInt("mo", 0);
						editor.commit();
					}
				}
			}
		} catch (Throwable t) {
			// Any failure, such as a missing system service or permission, is logged and
			// swallowed, and no lock screen is shown on that broadcast.
			Log.i(TAG,"Throwable caught: " + t.getMessage(), t);
		}
	}
}
