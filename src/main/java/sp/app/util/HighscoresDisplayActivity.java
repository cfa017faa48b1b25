package sp.app.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HighscoresDisplayActivity extends Activity {

	// Parameters
	public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
	public static final String EXTRA_LEVEL_NAME = "EXTRA_LEVEL_NAME";
	public static final String EXTRA_HIGHEST_FIRST = "EXTRA_HIGHEST_FIRST";
	public static final String EXTRA_MAX_RESULTS = "EXTRA_MAX_RESULTS";
	
	// ItemHighscore item keys
	private static final String ITEM_HIGHSCORE_POSITION = "ITEM_HIGHSCORE_POSITION";
	private static final String ITEM_HIGHSCORE_SCORE = "ITEM_HIGHSCORE_SCORE";
	private static final String ITEM_HIGHSCORE_DATE = "ITEM_HIGHSCORE_DATE";
		
	// Formats for dates and positions
	private static final SimpleDateFormat mDatabaseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared by every item. With grouping off, position 1000 is shown as "1000." rather than
	 * "1,000.".
	 */
	private static NumberFormat mPositionNumberFormat = NumberFormat.getIntegerInstance();
	
	static {		
		// Disable number grouping
		mPositionNumberFormat.setGroupingUsed(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.highscores_layout);
        
        // Get arguments
        Bundle extras = getIntent().getExtras();
        // Callers must supply these extras. A missing boolean reads as false, and a missing int
        // reads as 0, which is passed on as the query limit and returns no rows.
        String level = extras.getString(EXTRA_LEVEL);
        String levelName = extras.getString(EXTRA_LEVEL_NAME);
        boolean highestFirst = extras.getBoolean(EXTRA_HIGHEST_FIRST);
        int maxResults = extras.getInt(EXTRA_MAX_RESULTS);
                
        // Update title
        TextView textViewLevel = this.findViewById(R.id.textViewLevel);
        textViewLevel.setText(levelName);
        
        // Get data
        HighscoresManager highscoresManager = new HighscoresManager(this, highestFirst, maxResults);
        List<Highscore> highscores = highscoresManager.getTopScores(level);
        
        // Generate items
        List<Map<String, ?>> listRecords = new LinkedList<Map<String, ?>>();
        // Positions are 1-based, so the first list entry is shown as "1.".
        for ( int i = 0; i < highscores.size(); i++ )
        	listRecords.add(createItem(i + 1, highscores.get(i)));
        
        // Create adapter
        SimpleAdapter adapter = new SimpleAdapter(this, listRecords, R.layout.highscore_simple_item, 
        	new String[] {ITEM_HIGHSCORE_POSITION, ITEM_HIGHSCORE_SCORE, ITEM_HIGHSCORE_DATE}, 
        	new int[] { R.id.highscorePosition, R.id.highscoreScore, R.id.highscoreDate } );
        
        // Register the adapter to the ListView
        ListView listViewHighscores = this.findViewById(R.id.listViewHighscores);
        listViewHighscores.setAdapter(adapter);
	}
	
    /**
     * Returns a <code>Highscore</code> <code>Map</code> to store in the <code>ListAdapter</code>.
     * 
     * @param position position in the Top X
     * @param highscore {@link Highscore} object
     * @return Map containing a <code>Highscore</code>, formatted for placing in the <code>ListAdapter</code>.
     */    	
	private static Map<String, ?> createItem(int position, Highscore highscore) {
		
		// These keys must match the from-array given to the SimpleAdapter in onCreate. Values are
		// bound to the view ids by array position.
		Map<String, Object> item = new HashMap<String, Object>();
				
		// Store values
		item.put(ITEM_HIGHSCORE_POSITION, mPositionNumberFormat.format(position) + ".");
		item.put(ITEM_HIGHSCORE_SCORE, highscore.getScore());
		// A stored date that failed to parse is null; its row is listed with an empty date.
		item.put(ITEM_HIGHSCORE_DATE, highscore.getDate() == null ? "" : mDatabaseDateFormat.format(highscore.getDate()));
        
		return item;
	}
		
}
