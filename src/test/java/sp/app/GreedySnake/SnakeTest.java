/*
 * Drives the Snake activity under Robolectric by dispatching touch events to the board, clicking
 * its buttons and advancing the paused main looper so that posted steps run. The board's saveState
 * serves as a window onto the snake's tiles and the apple. The tests cover the ready screen,
 * eating, walls, warping, turning, pausing across a recreated activity, the highscores list and
 * the settings screen. Preferences are written before launch so that the activity reads them at
 * start-up.
 */
package sp.app.GreedySnake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

import sp.app.util.Highscore;
import sp.app.util.HighscoresDisplayActivity;
import sp.app.util.HighscoresManager;

@RunWith(RobolectricTestRunner.class)
public class SnakeTest {
	private ActivityController<Snake> controller;
	private Snake snake;
	private SnakeView board;

	private void launch() {
		// launch refreshes controller, snake and board together; a recreated activity needs the
		// last two looked up again.
		controller = Robolectric.buildActivity(Snake.class).setup();
		snake = controller.get();
		board = snake.findViewById(R.id.snake);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void setPreference(int key, Object value) {
		// Writes straight into the default SharedPreferences under the key's string resource.
		String name = RuntimeEnvironment.getApplication().getString(key);
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean)
			editor.putBoolean(name, (Boolean) value).commit();
		else
			editor.putString(name, (String) value).commit();
	}

	/** A movement of (dx, dy) pixels on the board; (0, 0) is a tap. */
	private void touch(float dx, float dy) {
		// A touch-down at (100,100) followed by a touch-up offset by (dx, dy); zero offset stays
		// under the gesture minimum and counts as a tap.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	/** Lets the default speed's 200 ms pass n times. */
	private static void steps(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200L * n));
	}

	/** The snake's tiles as x, y pairs, head first. */
	private int[] trail() {
		// Reading the trail only works while the game is running or paused, since saveState is
		// empty otherwise.
		return board.saveState().getIntArray("trail");
	}

	@Test
	public void launcherShowsReadyBoard() {
		launch();
		assertEquals(View.VISIBLE, snake.findViewById(R.id.centerTextLayout).getVisibility());
		assertEquals("Tap to play", text(snake, R.id.centerText));
		assertEquals("Score: 0", text(snake, R.id.textViewScore));
	}

	@Test
	public void startedGameMovesAndEatsTheApple() {
		launch();
		touch(0, 0);
		int[] start = trail();
		Bundle state = board.saveState();
		// Puts the apple on the tile just east of the head. restoreState leaves the game paused,
		// so the second tap resumes it.
		state.putIntArray("apple", new int[] { start[0] + 1, start[1] });
		board.restoreState(state);
		touch(0, 0);
		assertEquals(View.GONE, snake.findViewById(R.id.centerTextLayout).getVisibility());
		steps(1);
		assertEquals(start[0] + 1, trail()[0]);
		// Eight ints are four tiles: the three starting tiles plus the one grown.
		assertEquals(8, trail().length);
		assertEquals("Score: 1", text(snake, R.id.textViewScore));
	}

	@Test
	public void wallEndsTheGameAndTheScoreIsListedForTheLevel() {
		// With warp off the border is wall; the other tests use the default, under which the snake
		// wraps.
		setPreference(R.string.pref_warp_walls_key, false);
		launch();
		touch(0, 0);
		// At 18-pixel tiles width/18 is the column count, enough steps for a head starting mid-row
		// and heading east to reach the wall.
		steps(board.getWidth() / 18);
		assertTrue(text(snake, R.id.centerText).startsWith("Game over\nScore: "));
		assertTrue(text(snake, R.id.centerText).endsWith("New highscore!"));
		List<Highscore> scores = new HighscoresManager(snake, true, Snake.HIGHSCORES_MAX_RESULTS)
			.getTopScores(PreferencesReader.Instance.getLevelID(snake));
		assertEquals(1, scores.size());
		// Losing leaves the score label at the final score, which is also the stored one.
		assertEquals("Score: " + scores.get(0).getScore(), text(snake, R.id.textViewScore));
	}

	@Test
	public void warpWallsBringTheSnakeBackAtTheOppositeEdge() {
		launch();
		touch(0, 0);
		// A head at column c heading east reaches column 0 after columns - c steps: with 26
		// columns, 13 steps take it from 13 to 25 and then wrap to 0.
		steps(board.getWidth() / 18 - trail()[0]);
		assertEquals(0, trail()[0]);
		assertEquals(View.GONE, snake.findViewById(R.id.centerTextLayout).getVisibility());
	}

	@Test
	public void buttonsAndSwipesTurnTheSnakeButNotBackwards() {
		launch();
		touch(0, 0);
		int[] start = trail();
		// The right button turns EAST into SOUTH, so y grows. The upward swipe is the reverse of
		// SOUTH and is ignored. The left swipe turns to WEST, and the left button turns WEST back
		// into SOUTH.
		snake.findViewById(R.id.buttonMoveRight).performClick();
		steps(1);
		assertArrayEquals(new int[] { start[0], start[1] + 1 }, new int[] { trail()[0], trail()[1] });
		touch(0, -100);
		steps(1);
		assertEquals(start[1] + 2, trail()[1]);
		touch(-100, 0);
		steps(1);
		assertEquals(start[0] - 1, trail()[0]);
		snake.findViewById(R.id.buttonMoveLeft).performClick();
		steps(1);
		assertArrayEquals(new int[] { start[0] - 1, start[1] + 3 }, new int[] { trail()[0], trail()[1] });
	}

	@Test
	public void pauseKeepsTheGameAcrossARecreatedActivity() {
		launch();
		touch(0, 0);
		steps(2);
		int[] kept = trail();
		// Pausing the activity shows the pause text. After recreation the restored game stays
		// paused, so three steps' worth of time leaves the trail unchanged.
		controller.pause();
		assertEquals("Paused\nTap to resume", text(snake, R.id.centerText));
		controller.recreate();
		snake = controller.get();
		board = snake.findViewById(R.id.snake);
		steps(3);
		assertEquals("Paused\nTap to resume", text(snake, R.id.centerText));
		assertArrayEquals(kept, trail());
	}

	@Test
	public void highscoresItemListsTheScoresOfTheCurrentSettings() {
		launch();
		String level = PreferencesReader.Instance.getLevelID(snake);
		// One row goes in through HighscoresManager with a timestamp, the other straight into the
		// table with its date as text; the list shows the first row's date formatted and the
		// second row's date empty.
		new HighscoresManager(snake, true, 10).addHighscore(
			new Highscore(level, new GregorianCalendar(2026, 0, 2, 3, 4, 5).getTime(), null, 42));
		android.database.sqlite.SQLiteDatabase db = snake.openOrCreateDatabase("highscores.db", 0, null);
		db.execSQL("INSERT INTO Highscores VALUES (?, '02.01.2026', NULL, 7)", new Object[] { level });
		db.close();
		shadowOf(snake).clickMenuItem(R.id.highscores);
		Intent intent = shadowOf(snake).getNextStartedActivity();
		assertEquals(HighscoresDisplayActivity.class.getName(), intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(HighscoresDisplayActivity.class, intent).setup().get();
		assertEquals(PreferencesReader.Instance.getLevelName(snake), text(list, R.id.textViewLevel));
		ListView listView = list.findViewById(R.id.listViewHighscores);
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("1.", ((TextView) row.findViewById(R.id.highscorePosition)).getText().toString());
		assertEquals("42", ((TextView) row.findViewById(R.id.highscoreScore)).getText().toString());
		assertEquals("2026-01-02 03:04:05", ((TextView) row.findViewById(R.id.highscoreDate)).getText().toString());
		row = listView.getAdapter().getView(1, null, listView);
		assertEquals("", ((TextView) row.findViewById(R.id.highscoreDate)).getText().toString());
	}

	@Test
	public void settingsItemShowsStoredValuesAndTheirChangesApplyOnReturn() {
		// Both values are stored before launch, so the settings screen shows them as summaries.
		setPreference(R.string.pref_snake_speed_key, "100");
		setPreference(R.string.pref_block_size_key, "24");
		launch();
		shadowOf(snake).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(snake).getNextStartedActivity();
		SnakePreferencesActivity settings = Robolectric.buildActivity(SnakePreferencesActivity.class, intent).setup().get();
		assertEquals("Fast", ((ListPreference) settings.findPreference(snake.getString(R.string.pref_snake_speed_key))).getSummary());
		assertEquals("Large", ((ListPreference) settings.findPreference(snake.getString(R.string.pref_block_size_key))).getSummary());
		assertEquals(View.GONE, snake.findViewById(R.id.layoutButtonsLeftRight).getVisibility());
		setPreference(R.string.pref_display_left_right_buttons_key, true);
		// Delivering the result to Snake makes it re-read preferences, which shows the left/right
		// buttons.
		shadowOf(snake).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, snake.findViewById(R.id.layoutButtonsLeftRight).getVisibility());
	}
}
