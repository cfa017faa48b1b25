/*
 * Counts launches in a SharedPreferences file of its own and records the time of the first counted
 * launch. Once at least seven launches are counted and three days have passed since that first
 * one, it shows a rating dialog. Rate and No thanks store a flag that makes every later call
 * return before counting. Remind me later stores nothing, so each later launch past the thresholds
 * asks again.
 */
package sp.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the application once it has been launched often enough, over enough days.
 * The launches, the first launch's date and the user's answer are kept in preferences of its own.
 */
public class AppRater {
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	/**
	 * Package-visible so that tests can move the first-launch time back.
	 */
	static final String PREFS_NAME = "apprater";
	static final String KEY_DATE_FIRST_LAUNCH = "date_first_launch";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	private static final String KEY_LAUNCH_COUNT = "launch_count";

	public static void checkLaunchRater(Context context, String title) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false))
			return;

		// The count is stored before the threshold check, so the launch that prompts is counted
		// too: the seventh call is the first to see 7.
		long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		// The current time is only the default for a missing key; writing it back fixes the first
		// launch's time.
		long dateFirstLaunch = prefs.getLong(KEY_DATE_FIRST_LAUNCH, System.currentTimeMillis());
		prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_DATE_FIRST_LAUNCH, dateFirstLaunch).commit();

		// Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; the 24L keeps the arithmetic in
		// long.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog(context, title, prefs);
	}

	private static void showRateDialog(final Context context, String title, final SharedPreferences prefs) {
		// The title fills in every text of the dialog. The neutral button has no listener, so it
		// only closes the dialog.
		new AlertDialog.Builder(context)
			.setTitle("Rate " + title)
			.setMessage("If you enjoy " + title + ", please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate " + title, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The answer is committed before the store page is opened, so the dialog is
					// not shown again.
					prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
					// Opens the store entry for this application's own package name.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				}
			})
			.setNeutralButton("Remind me later", null)
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
				}
			})
			.show();
	}
}
