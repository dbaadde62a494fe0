/*
 * Exercises MainActivity under Robolectric against fake launcher apps registered in the shadow
 * package manager. The tests cover the app list and its sort order; ticking rows, which writes
 * package names into the "AppList" preference; and the two buttons that enable or disable
 * CheckRunningReceiver and set "Active". They also cover changing the password through ChangePass
 * and its returned result, the lock screen opened on a later start, and the rating dialog shown on
 * back.
 */
package vnw.android.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * The Active and Cancel buttons toggle the enabled state of this component.
	 */
	private final ComponentName checkRunning = new ComponentName(app, CheckRunningReceiver.class);

	/**
	 * Makes a MAIN/LAUNCHER query return this package. nonLocalizedLabel supplies the label
	 * directly, since the fake package has no resources to load one from.
	 */
	private void installLauncherApp(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	/**
	 * setup() carries the activity through create, start and resume. Idling the main looper then
	 * runs any work posted during startup before the test reads the screen.
	 */
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Reads a row as the adapter builds it for that position. No recycled view is passed, and the
	 * ListView does not need to be laid out.
	 */
	private View row(MainActivity activity, int position) {
		return activity.lv.getAdapter().getView(position, null, activity.lv);
	}

	@Test
	public void firstStartListsLauncherAppsSortedByLabelWithoutItself() {
		installLauncherApp("com.b", "beta");
		installLauncherApp("com.a", "Alpha");
		installLauncherApp("com.z", "Zed");
		MainActivity activity = start();

		// On a first start, nothing else is launched; laterStartOpensTheLockScreenFirst covers the
		// second start.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("App Locker Not Running", text(activity, R.id.textView1));
		assertEquals("Password default is 1234", text(activity, R.id.textView2));
		assertEquals(3, activity.lv.getAdapter().getCount());
		// Labels are compared case-sensitively, so upper case sorts first.
		assertEquals("Alpha", text(row(activity, 0), R.id.appname));
		// A traced case: 'A' is 65, 'Z' is 90 and 'b' is 98. So the order is Alpha, Zed, beta,
		// with beta in the last row.
		assertEquals("Zed", text(row(activity, 1), R.id.appname));
		assertEquals("beta", text(row(activity, 2), R.id.appname));
		assertEquals("com.b", text(row(activity, 2), R.id.packname));
	}

	@Test
	public void tickingARowLocksItsAppAndUntickingUnlocksIt() {
		installLauncherApp("com.a", "Alpha");
		installLauncherApp("com.b", "Beta");
		MainActivity activity = start();

		((CheckBox) row(activity, 0).findViewById(R.id.check)).performClick();
		((CheckBox) row(activity, 1).findViewById(R.id.check)).performClick();
		// Each ticked package is stored followed by a comma.
		assertTrue(prefs.getString("AppList", "").contains("com.a,"));
		assertTrue(prefs.getString("AppList", "").contains("com.b,"));

		// A new start rebuilds the rows from the stored "AppList", so com.a's box comes up already
		// ticked.
		MainActivity again = start();
		CheckBox box = row(again, 0).findViewById(R.id.check);
		assertTrue(box.isChecked());
		box.performClick();
		// Unticking removes only com.a; com.b's entry stays.
		assertFalse(prefs.getString("AppList", "").contains("com.a"));
		assertTrue(prefs.getString("AppList", "").contains("com.b,"));
	}

	@Test
	public void activeEnablesTheCheckAndIsKeptForTheNextStart() {
		MainActivity activity = start();
		activity.findViewById(R.id.button1).performClick();

		// "Activate" enables the receiver component, stores 1 under "Active" and toasts.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(checkRunning));
		assertEquals(1, prefs.getInt("Active", 0));
		assertEquals("Activated", ShadowToast.getTextOfLatestToast());
		assertEquals("App Locker Active", text(activity, R.id.textView1));
		// A fresh start reads "Active" back and shows the active label again.
		assertEquals("App Locker Active", text(start(), R.id.textView1));
	}

	@Test
	public void cancelDisablesTheCheck() {
		// This preset makes the screen start in the active state, so Cancel has something to undo.
		prefs.edit().putInt("Active", 1).commit();
		MainActivity activity = start();
		assertEquals("App Locker Active", text(activity, R.id.textView1));
		activity.findViewById(R.id.button2).performClick();

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(checkRunning));
		assertEquals(0, prefs.getInt("Active", 1));
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals("App Locker Not Running", text(activity, R.id.textView1));
	}

	@Test
	public void changePasswordSavesTheNewCodeAndHidesTheHint() {
		MainActivity activity = start();
		activity.findViewById(R.id.button3).performClick();
		// button3 opens ChangePass for a result, which is why the result is read later.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChangePass.class.getName(), started.intent.getComponent().getClassName());

		ChangePass change = Robolectric.buildActivity(ChangePass.class, started.intent).setup().get();
		// The same code, 56, is entered twice. The first submit takes it and the second confirms
		// it; a matching pair is saved and ChangePass finishes.
		for (int i = 0; i < 2; i++) {
			change.findViewById(R.id.bt5).performClick();
			change.findViewById(R.id.bt6).performClick();
			change.findViewById(R.id.submit).performClick();
		}
		assertTrue(change.isFinishing());
		assertEquals("56", prefs.getString("password", null));

		// Returns ChangePass's result code and intent to MainActivity. After that, the
		// default-password hint on textView2 is blanked.
		shadowOf(activity).receiveResult(started.intent, shadowOf(change).getResultCode(),
				shadowOf(change).getResultIntent());
		assertEquals("", text(activity, R.id.textView2));
	}

	@Test
	public void laterStartOpensTheLockScreenFirst() {
		// The first start launches nothing. The second start launches LockScreen with type 0,
		// unlike the type 1 used by the alarm check.
		start();
		start();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreen.class.getName(), lock.getComponent().getClassName());
		assertEquals(0, lock.getIntExtra("type", -1));
	}

	@Test
	public void backAsksForARatingAndNotNowLeaves() {
		MainActivity activity = start();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please give us a 5 star rating", shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());

		// "Not now" is the negative button. The click is handled through the main looper, so the
		// looper is idled before the test checks that the activity is finishing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
