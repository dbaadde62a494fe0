/*
 * Tests the repeating check that CheckRunningReceiver runs under Robolectric. alarmAfter runs a
 * trigger and verifies it leaves exactly one 800 ms elapsed-realtime alarm aimed at the receiver.
 * checkWith fakes a usage event bringing a package to the front, schedules the alarm through a
 * boot broadcast and fires it. The tests then read which activity was started and the "mo"
 * preference, which an unlock sets to 1 and another foreground app resets.
 */
package vnw.android.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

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

	/**
	 * The count of one must still hold when checkWith runs again in the same test, after earlier
	 * alarms were scheduled and fired.
	 */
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

	/** Moves the package to the foreground, then fires the alarm that boot set. */
	private void checkWith(String foreground) {
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
				.addEvent(foreground, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
		// The boot broadcast schedules the alarm, and firing it delivers the broadcast to
		// CheckRunningReceiver.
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
		// An alarm-started lock screen carries type 1.
		assertEquals(1, lock.getIntExtra("type", 0));
	}

	@Test
	public void anUnlockHoldsOnlyForTheAppItWasGivenFor() {
		prefs.edit().putString("AppList", "com.locked,com.second,").commit();
		checkWith("com.locked");
		LockScreen lockScreen = Robolectric.buildActivity(LockScreen.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// No password is saved, so the default 1234 is typed and then submitted.
		for (int key : new int[] {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.submit}) {
			lockScreen.findViewById(key).performClick();
		}
		checkWith("com.locked");
		// The app that was just unlocked is not locked again, and "mo" stays 1.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, prefs.getInt("mo", 0));

		checkWith("com.second");
		// A different locked app still brings up the lock screen.
		assertEquals(LockScreen.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherAppInTheForegroundEndsTheUnlockedSession() {
		// "mo" is preset to 1, as if an unlock had already happened.
		prefs.edit().putString("AppList", "com.locked,").putInt("mo", 1).commit();
		checkWith("com.other");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, prefs.getInt("mo", 1));
	}
}
