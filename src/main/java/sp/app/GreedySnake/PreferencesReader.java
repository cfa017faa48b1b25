/*
 * Caches the game settings read from the default shared preferences in one shared instance, which
 * other code reads through getters. The fields hold their initial values until refresh(Context)
 * loads the stored values. getLevelID and getLevelName each join the warp-walls, speed and
 * block-size values into one string: the first uses the key resources as labels, the second the
 * display-name resources.
 */
package sp.app.GreedySnake;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesReader {
	public static final int MIN_GESTURE_LENGTH = 15;	
	public static PreferencesReader Instance = new PreferencesReader();
	
	private PreferencesReader() {}
		
	private boolean mDisplayLeftRightButtons = true;
	private boolean mWarpWalls = true;
	/**
	 * Stays -1 until refresh runs, so a level string built earlier would contain -1 for speed and
	 * block size.
	 */
	private int mSnakeSpeed = -1;
	private int mBlockSize = -1;

	public boolean getDisplayLeftRightButtons() {
		return mDisplayLeftRightButtons;
	}
	
	public boolean getWarpWalls() {
		return mWarpWalls;
	}

	public int getSnakeSpeed() {
		return mSnakeSpeed;
	}
	
	public int getBlockSize() {
		return mBlockSize;
	}
	
	/**
	 * With warp walls on, speed 200 and block size 18 this gives "<warp key>:true, <speed
	 * key>:200, <block key>:18"; equal settings always give an equal string.
	 */
	public String getLevelID(Context context) {
		return String.format("%s:%s", context.getString(R.string.pref_warp_walls_level_key), String.valueOf(getWarpWalls())) +
		String.format(", %s:%d", context.getString(R.string.pref_snake_speed_level_key), getSnakeSpeed()) +
		String.format(", %s:%d", context.getString(R.string.pref_block_size_level_key), getBlockSize());
	}

	public String getLevelName(Context context) {
		return String.format("%s:%s", context.getString(R.string.pref_warp_walls), String.valueOf(getWarpWalls())) +
		String.format(", %s:%d", context.getString(R.string.pref_snake_speed), getSnakeSpeed()) +
		String.format(", %s:%d", context.getString(R.string.pref_block_size), getBlockSize());
	}

	public void refresh(Context context) {		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		// Both values are stored as strings and parsed here; a stored value that is not a number
		// makes parseInt throw NumberFormatException.
		mBlockSize = Integer.parseInt(pref.getString(context.getString(R.string.pref_block_size_key), "18"));
		mSnakeSpeed = Integer.parseInt(pref.getString(context.getString(R.string.pref_snake_speed_key), "200"));
		mWarpWalls = pref.getBoolean(context.getString(R.string.pref_warp_walls_key), true);		
		// The default here is false, while the field starts as true before the first refresh.
		mDisplayLeftRightButtons = pref.getBoolean(context.getString(R.string.pref_display_left_right_buttons_key), false);
	}
}
