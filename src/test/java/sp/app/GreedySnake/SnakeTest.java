package sp.app.GreedySnake;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnakeTest {
	@Test
	public void launcherShowsReadyBoard() {
		Snake snake = Robolectric.buildActivity(Snake.class).setup().get();
		assertEquals(View.VISIBLE, snake.findViewById(R.id.centerTextLayout).getVisibility());
		assertEquals("Tap to play", ((TextView) snake.findViewById(R.id.centerText)).getText().toString());
		assertEquals("Score: 0", ((TextView) snake.findViewById(R.id.textViewScore)).getText().toString());
	}
}
