/*
 * Builds the Snake activity again and again and looks at the AlertDialog that each launch showed.
 * The first six launches show nothing. Moving the first-launch time back four days then lets the
 * seventh launch pass both thresholds. Each test then checks which answer stops the prompting.
 */
package sp.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sp.app.GreedySnake.Snake;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	/** Launches Snake and returns the rating dialog that this launch showed, if any. */
	private static AlertDialog launch() {
		// Without the reset, getLatestAlertDialog could return a dialog from an earlier launch
		// instead of null.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(Snake.class).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work posted by the click before the test checks what it stored or started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches Snake until it has been launched seven times, the first of them four days ago. */
	private static AlertDialog launchPastThresholds() {
		for (int i = 0; i < 6; i++)
			assertNull(launch());
		// The first-launch time already exists after six launches; overwriting it with a value
		// four days back clears the three-day threshold.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putLong(AppRater.KEY_DATE_FIRST_LAUNCH, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		return launch();
	}

	@Test
	public void asksOnlyPastThresholdsAndRateNowOpensTheMarketOnce() {
		AlertDialog dialog = launchPastThresholds();
		assertEquals("Rate GreedySnake", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store link is built from the application's package name.
		assertEquals("market://details?id=sp.app.GreedySnake", market.getDataString());
		// Rate stored the flag, so the next launch asks nothing.
		assertNull(launch());
	}

	@Test
	public void laterAsksAgainAndNoThanksStopsAsking() {
		// Later stores nothing, so the eighth launch asks again; No thanks then ends the prompts.
		click(launchPastThresholds(), DialogInterface.BUTTON_NEUTRAL);
		click(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(launch());
	}
}
