/*
 * Runs the game screen around a SnakeView and moves the game between READY and PAUSE as the
 * activity changes. onCreate shows ads, runs the rating check, loads the settings and builds the
 * UI, then starts a new game, restores a saved one or pauses. Each menu item pauses the game
 * before opening the highscores or settings screen for a result. When settings return, the
 * settings are reloaded, the whole layout is rebuilt and the new game view is set to READY. Game
 * state is saved under ICICLE_KEY and restored from it on recreation.
 */
package sp.app.GreedySnake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.tesnte.modle.AdController;

import sp.app.util.AppRater;
import sp.app.util.HighscoresDisplayActivity;

public class Snake extends Activity {
	/**
	 * Passed to the highscores screen as the most entries it should show.
	 */
	public static final int HIGHSCORES_MAX_RESULTS = 10;
	/**
	 * Bundle key for the game view's state, written in onSaveInstanceState and read in onCreate.
	 */
	private static String ICICLE_KEY = "snake-view";
	/**
	 * Request codes tell onActivityResult which screen has returned.
	 */
	private static final int REQ_CODE_HIGHSCORES = 1;
	private static final int REQ_CODE_SETTINGS = 2;

	private SnakeView mSnakeView;

	private Button mButtonMoveLeft;
	private Button mButtonMoveRight;

	private View mLayoutButtonsLeftRight;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
	    boolean handled = false;

	    switch(item.getItemId())
	    {
	    case R.id.highscores:
	    		mSnakeView.setMode(SnakeView.GameState.PAUSE);
    			Intent intent = new Intent(this, HighscoresDisplayActivity.class);
    	    	intent.putExtra(HighscoresDisplayActivity.EXTRA_HIGHEST_FIRST, true);
    	    	// Scores are grouped by the current settings: the level ID is built from key
    	    	// resources, and the name shown to the player from display names.
    	    	intent.putExtra(HighscoresDisplayActivity.EXTRA_LEVEL, PreferencesReader.Instance.getLevelID(this));
		    	intent.putExtra(HighscoresDisplayActivity.EXTRA_LEVEL_NAME, PreferencesReader.Instance.getLevelName(this));
    	    	intent.putExtra(HighscoresDisplayActivity.EXTRA_MAX_RESULTS, Snake.HIGHSCORES_MAX_RESULTS);
    	    	startActivityForResult(intent, REQ_CODE_HIGHSCORES);
	    	handled = true;
	    	break;
	    case R.id.settings:
	    	// display settings screen...
    		mSnakeView.setMode(SnakeView.GameState.PAUSE);
    			intent = new Intent(this, SnakePreferencesActivity.class);
    	    	startActivityForResult(intent, REQ_CODE_SETTINGS);
	    	handled = true;
	    	break;
	    }
	    return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// resultCode is not checked, so any return from either screen, including a cancel, resets
		// the game to READY.
		if (requestCode == REQ_CODE_HIGHSCORES) {
			mSnakeView.setMode(SnakeView.GameState.READY);
		}		
		if (requestCode == REQ_CODE_SETTINGS) {
			// Order matters: initUI reads the refreshed button setting and replaces mSnakeView
			// with a newly inflated view, so setMode must come after it.
			PreferencesReader.Instance.refresh(this);
	    	initUI();
			mSnakeView.setMode(SnakeView.GameState.READY);
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdController.show(this);
		
		AppRater.checkLaunchRater(this, getString(R.string.app_name));

		// Must run before initUI, which reads the left/right button setting.
		PreferencesReader.Instance.refresh(this);
		
		initUI();

		if (savedInstanceState == null) {
			// We were just launched -- set up a new game
			mSnakeView.setMode(SnakeView.GameState.READY);
		} else if (savedInstanceState.getBundle(ICICLE_KEY) != null) {
			// We are being restored
			Bundle map = savedInstanceState.getBundle(ICICLE_KEY);
			mSnakeView.restoreState(map);
		} else {
			// A saved state with no game bundle under ICICLE_KEY leaves the game paused.
			mSnakeView.setMode(SnakeView.GameState.PAUSE);
		}
	}
	
	private void initUI() {
		// Prepare layout
		setContentView(R.layout.snake_layout);		
		
		mLayoutButtonsLeftRight = findViewById(R.id.layoutButtonsLeftRight);
		
		if (PreferencesReader.Instance.getDisplayLeftRightButtons()) {			
			mLayoutButtonsLeftRight.setVisibility(View.VISIBLE);			
		} else {			
			mLayoutButtonsLeftRight.setVisibility(View.GONE);
		}

		// Get a reference to the main game view.
		mSnakeView = findViewById(R.id.snake);
		// Gives the game view the centre message views and the score view to update.
		mSnakeView.setTextView(findViewById(R.id.centerTextLayout),findViewById(R.id.centerText));
		mSnakeView.setTextViewScore(findViewById(R.id.textViewScore));
		
		mButtonMoveLeft = findViewById(R.id.buttonMoveLeft);
		// The left and right buttons turn the snake; the row is hidden when that setting is off.
		mButtonMoveLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				mSnakeView.turnLeft();
			}}
		);
		
		mButtonMoveRight = findViewById(R.id.buttonMoveRight);
		mButtonMoveRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				mSnakeView.turnRight();
			}}
		);
	}

	/**
	 * Invoked when the Activity loses user focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        mSnakeView.setMode(SnakeView.GameState.PAUSE);
	}

	/**
	 * Notification that something is about to happen, to give the Activity a
	 * chance to save state.
	 *
	 * @param outState a Bundle into which this Activity should save its state
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//Store the game state
        outState.putBundle(ICICLE_KEY, mSnakeView.saveState());
	}

}
