package vnw.android.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAlarmManager alarms =
			shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	private ShadowAlarmManager.ScheduledAlarm alarmAfter(Runnable trigger) {
		trigger.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(800, alarm.getIntervalMs());
		assertEquals(CheckRunningReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		return alarm;
	}

	/** Puts the package in the foreground, then fires the alarm that boot set. */
	private void checkWith(String foreground) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = foreground;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		alarms.fireAlarm(alarmAfter(() -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainActivityStartSetsTheRepeatingCheck() {
		alarmAfter(() -> Robolectric.buildActivity(MainActivity.class).setup());
	}

	@Test
	public void aLockedAppInTheForegroundOpensTheLockScreen() {
		prefs.edit().putString("AppList", "com.locked,").commit();
		checkWith("com.locked");
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreen.class.getName(), lock.getComponent().getClassName());
		assertEquals(1, lock.getIntExtra("type", 0));
	}

	@Test
	public void anUnlockedSessionIsLeftAlone() {
		prefs.edit().putString("AppList", "com.locked,").putInt("mo", 1).commit();
		checkWith("com.locked");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, prefs.getInt("mo", 0));
	}

	@Test
	public void anotherAppInTheForegroundEndsTheUnlockedSession() {
		prefs.edit().putString("AppList", "com.locked,").putInt("mo", 1).commit();
		checkWith("com.other");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, prefs.getInt("mo", 1));
	}
}
