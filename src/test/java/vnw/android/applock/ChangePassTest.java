/*
 * Checks that ChangePass saves nothing when the second code differs from the first: it toasts the
 * wrong-password message, stays open and leaves the "password" preference unset.
 */
package vnw.android.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePassTest {
	@Test
	public void twoDifferentCodesSaveNothing() {
		ChangePass change = Robolectric.buildActivity(ChangePass.class).setup().get();
		// Each entry is one digit and then submit. The first submit takes 5 and the second takes
		// 6, so the pair does not match.
		change.findViewById(R.id.bt5).performClick();
		change.findViewById(R.id.submit).performClick();
		change.findViewById(R.id.bt6).performClick();
		change.findViewById(R.id.submit).performClick();

		assertEquals("Wrong password, try again", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		// With a null default, a null result shows the "password" key was never written at all.
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("password", null));
	}
}
