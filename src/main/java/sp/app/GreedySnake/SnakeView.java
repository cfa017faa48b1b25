/*
 * Runs a snake game on a grid of square tiles. Touch gestures and the turn methods only queue the
 * next heading. A Runnable posted to a main-looper Handler calls step after the speed preference's
 * delay, and step moves the head, grows or trims the tail, checks walls and the body, and posts
 * itself again. setMode drives the state changes and removes any pending step first, so at most
 * one step is queued. The tile counts come from onSizeChanged, and the text views must be set
 * before setMode, initNewGame or restoreState use them.
 */
package sp.app.GreedySnake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import sp.app.util.BitmapContainer;
import sp.app.util.Highscore;
import sp.app.util.HighscoresManager;

/**
 * The game board: a grid of square tiles of the block size, with the snake, one apple and, when
 * the walls do not warp, a wall around the border. The snake moves one tile a step on the main
 * thread.
 */
public class SnakeView extends View {
	/**
	 * READY shows a fresh board waiting for a tap, RUNNING steps, PAUSE holds the position, and
	 * LOSE shows the score until a tap resets the board.
	 */
	public enum GameState { READY, RUNNING, PAUSE, LOSE }

	// Headings in clockwise order, so a right turn adds 1 and a left turn adds 3 (mod 4).
	private static final int NORTH = 0, EAST = 1, SOUTH = 2, WEST = 3;
	/**
	 * Both arrays are indexed by heading; screen y grows downward, so NORTH moves -1 in y and EAST
	 * (1) moves by (+1, 0).
	 */
	private static final int[] DX = { 0, 1, 0, -1 };
	private static final int[] DY = { -1, 0, 1, 0 };

	/**
	 * The Bundle keys used by saveState and restoreState; the tests read "trail" and "apple"
	 * directly.
	 */
	private static final String KEY_TRAIL = "trail";
	private static final String KEY_APPLE = "apple";
	private static final String KEY_DIRECTION = "direction";
	private static final String KEY_SCORE = "score";

	private GameState mMode = GameState.READY;
	/**
	 * mDirection is the heading of the last step and mNextDirection the one the next step takes.
	 * Turns and the reversal check are computed from mDirection, so two left turns between steps
	 * still give a single turn.
	 */
	private int mDirection = EAST;
	private int mNextDirection = EAST;
	/** Head first. */
	private ArrayList<Point> mSnakeTrail = new ArrayList<Point>();
	/**
	 * Null until the first initNewGame after layout; onDraw checks for that.
	 */
	private Point mApple;
	private int mScore;

	/**
	 * Tile size in pixels and the number of whole tiles that fit. With 18-pixel tiles a
	 * 480-pixel-wide board has 26 columns, and the remaining 12 pixels are never drawn.
	 */
	private int mTileSize;
	private int mXTileCount;
	private int mYTileCount;
	private BitmapContainer mSnakeTile = new BitmapContainer(R.drawable.yellowstar);
	private BitmapContainer mAppleTile = new BitmapContainer(R.drawable.redstar);
	private BitmapContainer mWallTile = new BitmapContainer(R.drawable.greenstar);

	private View mCenterTextLayout;
	private TextView mCenterText;
	private TextView mTextViewScore;
	/**
	 * Touch-down position, kept so that touch-up can measure the gesture.
	 */
	private float mTouchX;
	private float mTouchY;

	private final Random mRandom = new Random();
	/**
	 * Posting to the main looper makes step run on the UI thread, where it may update TextViews
	 * and call invalidate.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public SnakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(View centerTextLayout, TextView centerText) {
		mCenterTextLayout = centerTextLayout;
		mCenterText = centerText;
	}

	public void setTextViewScore(TextView textViewScore) {
		mTextViewScore = textViewScore;
	}

	public void setMode(GameState newMode) {
		// Only a running game can be paused; a ready or lost one stays as it is.
		if (newMode == GameState.PAUSE && mMode != GameState.RUNNING)
			return;
		mMode = newMode;
		// Removing the pending step before switching keeps a stale step from moving a paused or
		// finished snake.
		mHandler.removeCallbacks(mStep);
		Context context = getContext();
		switch (newMode) {
		case READY:
			initNewGame();
			showText(context.getString(R.string.mode_ready));
			break;
		case RUNNING:
			mCenterTextLayout.setVisibility(View.GONE);
			// The first move comes one full delay after the game starts or resumes.
			mHandler.postDelayed(mStep, PreferencesReader.Instance.getSnakeSpeed());
			break;
		case PAUSE:
			showText(context.getString(R.string.mode_pause));
			break;
		case LOSE:
			String text = context.getString(R.string.mode_lose_prefix) + mScore + context.getString(R.string.mode_lose_suffix);
			HighscoresManager highscoresManager = new HighscoresManager(context, true, Snake.HIGHSCORES_MAX_RESULTS);
			// addHighscore's result decides whether the new-highscore notice is appended to the
			// game-over text.
			if (highscoresManager.addHighscore(new Highscore(PreferencesReader.Instance.getLevelID(context), new Date(), null, mScore)))
				text += context.getString(R.string.score_added_to_highscores);
			showText(text);
			break;
		}
	}

	private void showText(CharSequence text) {
		mCenterText.setText(text);
		mCenterTextLayout.setVisibility(View.VISIBLE);
	}

	private void showScore() {
		mTextViewScore.setText(getContext().getString(R.string.score, mScore));
	}

	private void initNewGame() {
		mSnakeTrail.clear();
		// Resetting the score before the size check lets the label read zero even before the first
		// layout.
		mScore = 0;
		showScore();
		// Before the first layout the board has no size yet; onSizeChanged sets the game up then.
		if (mXTileCount == 0)
			return;
		mDirection = mNextDirection = EAST;
		// Lays out three tiles in the middle row, head first, pointing east. On a 26 by 40 grid
		// that is (13,20), (12,20), (11,20).
		for (int i = 0; i < 3; i++)
			mSnakeTrail.add(new Point(mXTileCount / 2 - i, mYTileCount / 2));
		placeApple();
		invalidate();
	}

	/**
	 * With warp off, the outermost ring of tiles is wall, for example columns 0 and mXTileCount -
	 * 1. With warp on, no tile is wall.
	 */
	private boolean isWall(int x, int y) {
		return !PreferencesReader.Instance.getWarpWalls()
			&& (x <= 0 || y <= 0 || x >= mXTileCount - 1 || y >= mYTileCount - 1);
	}

	private void placeApple() {
		// Draws random tiles until one is neither wall nor snake. Point.equals compares
		// coordinates, so contains finds an occupied tile.
		do {
			mApple = new Point(mRandom.nextInt(mXTileCount), mRandom.nextInt(mYTileCount));
		} while (isWall(mApple.x, mApple.y) || mSnakeTrail.contains(mApple));
	}

	private void step() {
		// A queued turn takes effect only here, once per step.
		mDirection = mNextDirection;
		Point head = mSnakeTrail.get(0);
		Point next = new Point(head.x + DX[mDirection], head.y + DY[mDirection]);
		if (PreferencesReader.Instance.getWarpWalls()) {
			// Adding the count before the modulo keeps negative steps in range: x = -1 with 26
			// columns becomes 25, and x = 26 becomes 0.
			next.x = (next.x + mXTileCount) % mXTileCount;
			next.y = (next.y + mYTileCount) % mYTileCount;
		}
		// Growth is decided before the collision check because it changes which tail tile counts
		// as occupied.
		boolean grow = next.equals(mApple);
		// The tail moves away in this step unless the snake grows, so the head may take its place.
		if (isWall(next.x, next.y) || mSnakeTrail.subList(0, mSnakeTrail.size() - (grow ? 0 : 1)).contains(next)) {
			// setMode(LOSE) removes callbacks, and the return skips the repost, so the game stops
			// here.
			setMode(GameState.LOSE);
			return;
		}
		// Inserting at index 0 keeps the head-first order that step, saveState and the tests rely
		// on.
		mSnakeTrail.add(0, next);
		if (grow) {
			mScore++;
			showScore();
			placeApple();
		} else {
			mSnakeTrail.remove(mSnakeTrail.size() - 1);
		}
		invalidate();
		// The delay is read again at every step.
		mHandler.postDelayed(mStep, PreferencesReader.Instance.getSnakeSpeed());
	}

	public void turnLeft() {
		if (mMode == GameState.RUNNING)
			mNextDirection = (mDirection + 3) % 4;
	}

	public void turnRight() {
		if (mMode == GameState.RUNNING)
			mNextDirection = (mDirection + 1) % 4;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down and up positions matter; moves in between are ignored.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchX = event.getX();
			mTouchY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - mTouchX;
			float dy = event.getY() - mTouchY;
			// A movement shorter than the minimum gesture length is a tap. From LOSE the tap
			// resets to READY and then starts, from READY or PAUSE it starts or resumes, and while
			// running it does nothing.
			if (Math.hypot(dx, dy) < PreferencesReader.MIN_GESTURE_LENGTH) {
				if (mMode == GameState.LOSE)
					setMode(GameState.READY);
				if (mMode != GameState.RUNNING)
					setMode(GameState.RUNNING);
			} else if (mMode == GameState.RUNNING) {
				// The larger axis of the swipe wins, and a tie goes to the vertical; for example
				// (-100, 0) gives WEST.
				int direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? EAST : WEST) : (dy > 0 ? SOUTH : NORTH);
				// (mDirection + 2) % 4 is the opposite heading; heading EAST (1), a WEST (3) swipe
				// is ignored.
				if (direction != (mDirection + 2) % 4)
					mNextDirection = direction;
			}
		}
		// Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The block size is read at each size change, and the tile bitmaps are rebuilt to match
		// it.
		mTileSize = PreferencesReader.Instance.getBlockSize();
		mXTileCount = w / mTileSize;
		mYTileCount = h / mTileSize;
		for (BitmapContainer tile : new BitmapContainer[] { mSnakeTile, mAppleTile, mWallTile })
			tile.buildBitmap(getContext(), mTileSize, mTileSize);
		// A new game starts only if no trail exists, so a trail brought back by restoreState
		// before layout is kept.
		if (mSnakeTrail.isEmpty())
			initNewGame();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws walls first, then the snake, then the apple.
		for (int x = 0; x < mXTileCount; x++)
			for (int y = 0; y < mYTileCount; y++)
				if (isWall(x, y))
					drawTile(canvas, mWallTile, x, y);
		for (Point p : mSnakeTrail)
			drawTile(canvas, mSnakeTile, p.x, p.y);
		if (mApple != null)
			drawTile(canvas, mAppleTile, mApple.x, mApple.y);
	}

	private void drawTile(Canvas canvas, BitmapContainer tile, int x, int y) {
		// Converts tile coordinates to pixels: tile (3,2) with 18-pixel tiles is drawn at (54,36).
		canvas.drawBitmap(tile.getBitmap(), x * mTileSize, y * mTileSize, null);
	}

	/**
	 * Keeps a game under way; a ready or lost game is not kept, so restoring it starts a new one.
	 */
	public Bundle saveState() {
		Bundle map = new Bundle();
		// Returns an empty Bundle, so restoreState finds no trail and starts a new game.
		if (mMode != GameState.RUNNING && mMode != GameState.PAUSE)
			return map;
		// Flattens the points into x, y pairs: (13,20), (12,20) becomes [13, 20, 12, 20].
		int[] trail = new int[mSnakeTrail.size() * 2];
		for (int i = 0; i < mSnakeTrail.size(); i++) {
			trail[2 * i] = mSnakeTrail.get(i).x;
			trail[2 * i + 1] = mSnakeTrail.get(i).y;
		}
		map.putIntArray(KEY_TRAIL, trail);
		map.putIntArray(KEY_APPLE, new int[] { mApple.x, mApple.y });
		// Saving mNextDirection keeps a turn that was queued but not yet stepped; restoreState
		// sets both headings from it.
		map.putInt(KEY_DIRECTION, mNextDirection);
		map.putInt(KEY_SCORE, mScore);
		return map;
	}

	/**
	 * Brings back a game kept by saveState, paused.
	 */
	public void restoreState(Bundle map) {
		int[] trail = map.getIntArray(KEY_TRAIL);
		// A Bundle without a trail, such as one saved in READY or LOSE, starts a fresh ready game.
		if (trail == null) {
			setMode(GameState.READY);
			return;
		}
		mSnakeTrail.clear();
		for (int i = 0; i < trail.length; i += 2)
			mSnakeTrail.add(new Point(trail[i], trail[i + 1]));
		int[] apple = map.getIntArray(KEY_APPLE);
		// A Bundle with a trail always carries the apple as well, because saveState writes both.
		mApple = new Point(apple[0], apple[1]);
		mDirection = mNextDirection = map.getInt(KEY_DIRECTION);
		mScore = map.getInt(KEY_SCORE);
		showScore();
		// Sets the mode directly, because setMode(PAUSE) only pauses a RUNNING game and would
		// leave a restored game unpaused.
		mMode = GameState.PAUSE;
		mHandler.removeCallbacks(mStep);
		showText(getContext().getString(R.string.mode_pause));
		invalidate();
	}
}
