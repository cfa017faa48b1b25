/*
 * Shows the settings screen defined in R.xml.preferences and keeps the summaries of the speed and
 * block-size lists set to the display name of the chosen value. It registers itself as a listener
 * on the default shared preferences in onCreate and unregisters in onDestroy. onCreate also calls
 * the listener once for each of the two keys, so the summaries are filled before the user changes
 * anything.
 */
package sp.app.GreedySnake;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SnakePreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener  {
	
	ListPreference mSnakeSpeed;
	ListPreference mBlockSize;	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		pref.registerOnSharedPreferenceChangeListener(this);

		mSnakeSpeed = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.pref_snake_speed_key));
		mBlockSize = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.pref_block_size_key));
		
		onSharedPreferenceChanged(pref, mSnakeSpeed.getKey());
		onSharedPreferenceChanged(pref, mBlockSize.getKey());
	}

	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String prefKey) {
		// The stored value is looked up in the values array, and the name at the same index is
		// shown, so both arrays must list the same entries in the same order.
		if (mBlockSize.getKey().equals(prefKey)) {
			String s = pref.getString(mBlockSize.getKey(), "18");
			
			String[] values = this.getResources().getStringArray(R.array.pref_screen_block_size_values);
			String[] names = this.getResources().getStringArray(R.array.pref_screen_block_size_names);			
			
			// If the stored value is not among the values, findItem returns -1 and the array
			// access throws ArrayIndexOutOfBoundsException.
			mBlockSize.setSummary(names[findItem(values, s)]);
		}

		if (mSnakeSpeed.getKey().equals(prefKey)) {
			String s = pref.getString(mSnakeSpeed.getKey(), "100");
			
			String[] values = this.getResources().getStringArray(R.array.pref_snake_speed_values);
			String[] names = this.getResources().getStringArray(R.array.pref_snake_speed_names);

			mSnakeSpeed.setSummary(names[findItem(values, s)]);
		}		
	}
	
	/**
	 * Linear search that returns the index of the first equal entry, or -1 when there is none or
	 * the array is empty.
	 */
	private static int findItem(String[] array, String str) {
		int result = -1;
		
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(str)) {
				result = i;
				break;
			}
		}
		
		return result;
	}	
}
