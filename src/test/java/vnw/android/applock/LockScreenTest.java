/*
 * Drives LockScreen, opened with extra "type" 1, under Robolectric. Digit buttons build the text
 * in tvpass, reset clears it, and submit compares it with the "password" preference. A match sets
 * "mo" to 1 and finishes the screen. A mismatch toasts, clears the digits and keeps the screen
 * open. Back starts a home-category intent instead of finishing.
 */
package vnw.android.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private LockScreen open() {
		// Type 1 is the value ReceiversTest sees when the alarm check opens the lock screen for a
		// locked app.
		Intent intent = new Intent(app, LockScreen.class).putExtra("type", 1);
		return Robolectric.buildActivity(LockScreen.class, intent).setup().get();
	}

	private String typed(LockScreen lock) {
		return ((TextView) lock.findViewById(R.id.tvpass)).getText().toString();
	}

	@Test
	public void theSavedPasswordUnlocks() {
		prefs.edit().putString("password", "56").commit();
		LockScreen lock = open();
		// With a password saved, the prompt omits the default-password hint that
		// aWrongPasswordIsRefusedAndCleared expects.
		assertEquals("Please input password",
				((TextView) lock.findViewById(R.id.tvthongbao)).getText().toString());

		lock.findViewById(R.id.bt5).performClick();
		lock.findViewById(R.id.bt6).performClick();
		assertEquals("56", typed(lock));
		lock.findViewById(R.id.submit).performClick();
		// A successful unlock records 1 under "mo".
		assertEquals(1, prefs.getInt("mo", 0));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void aWrongPasswordIsRefusedAndCleared() {
		// No password is saved here, so the prompt names 1234 as the default, and the single digit
		// 1 cannot match it.
		LockScreen lock = open();
		assertEquals("Please input password (Password default is 1234)",
				((TextView) lock.findViewById(R.id.tvthongbao)).getText().toString());

		lock.findViewById(R.id.bt1).performClick();
		lock.findViewById(R.id.submit).performClick();
		assertEquals("Wrong password, try again", ShadowToast.getTextOfLatestToast());
		assertEquals("", typed(lock));
		assertFalse(lock.isFinishing());
		// A refused code leaves "mo" at its unset value.
		assertEquals(0, prefs.getInt("mo", 0));
	}

	@Test
	public void resetClearsTheDigits() {
		LockScreen lock = open();
		lock.findViewById(R.id.bt1).performClick();
		lock.findViewById(R.id.reset).performClick();
		assertEquals("", typed(lock));
	}

	@Test
	public void backGoesToTheHomeScreen() {
		LockScreen lock = open();
		// Back launches an intent carrying CATEGORY_HOME, and the lock screen itself stays open.
		lock.onBackPressed();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(lock.isFinishing());
	}
}
