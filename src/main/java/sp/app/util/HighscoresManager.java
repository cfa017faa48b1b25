package sp.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Storage is handled by a <code>SQLite</code> database.  All dates are stored as
 * strings in the format "YYYY-MM-DD HH:MM:SS".
 */
public class HighscoresManager {

	private Context mContext;	
	private boolean mHighestFirst;
	private int mMaxResults;
	
	/**
	 * highestFirst sets the ranking direction. maxResults is both the number of entries shown per
	 * level and the LIMIT used when reading.
	 */
	public HighscoresManager(Context c, boolean highestFirst, int maxResults) {
		mContext = c;
		mHighestFirst = highestFirst;
		mMaxResults = maxResults;
	}
	
	/**
	 * Check if an <code>Highscore</code> was achieved.  If it was, store
	 * it in the database and, if the number of stored records had reached the
	 * maximum, delete the records ranking below the previous last one.
	 * 
	 * @param highscore <code>Highscore</code> that we want to check
	 * @return <code>true</code> if <code>highscore</code> is saved as an record
	 */	
	public boolean addHighscore(Highscore highscore) {
		DataHelper dataHelper = null;
		Highscore lowestScore = null;
		boolean newHighscore = false;
		try {
			dataHelper = new DataHelper(mContext);
			// Reads at most mMaxResults rows, so a size of at least mMaxResults means the table
			// for this level is full.
			List<Highscore> topScores = dataHelper.getTopScores(highscore.getLevel(), mMaxResults, mHighestFirst);
			if ( topScores != null && topScores.size() >= mMaxResults ) {
				// Check if it beats the last stored score
				lowestScore = topScores.get(topScores.size() - 1);
				// The comparison is strict, so a score equal to the current last entry does not
				// qualify once the table is full.
				if ( mHighestFirst && lowestScore.getScore() < highscore.getScore() )
					newHighscore = true;
				else if ( !mHighestFirst && lowestScore.getScore() > highscore.getScore() )
					newHighscore = true;
			}
			else
				newHighscore = true;
			if ( newHighscore ) {
				// Store the new highscore
				dataHelper.addHighscore(highscore);
				// Only rows strictly worse than the previous last entry are deleted, so that entry
				// and any ties stay stored. For example, with max 3 and stored scores 50, 40, 30,
				// a new 35 leaves 50, 40, 35, 30, and reads show 50, 40, 35. A later 45 then
				// removes 30.
				if ( lowestScore != null )
					dataHelper.removeHighscores(highscore.getLevel(), lowestScore.getScore(), mHighestFirst);
			}
		}
		finally {
			// The database is closed on every call, even when the query or the insert throws.
			if ( dataHelper != null)
				dataHelper.close();
		}
		return newHighscore;
	}
	
	public List<Highscore> getTopScores(String level) {
		DataHelper dataHelper = null;
		try {
			dataHelper = new DataHelper(mContext);
			return dataHelper.getTopScores(level, mMaxResults, mHighestFirst);
		}
		finally {
			if ( dataHelper != null)
				dataHelper.close();
		}		
	}
	
	/**
	 * The constructor opens a writable database, so every instance must be closed.
	 */
	private class DataHelper { 
	    private class OpenHelper extends SQLiteOpenHelper {
	        OpenHelper(Context context) {
	                super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }
	 
	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            // The table has no key or index, so duplicate rows are allowed. Dates are stored
	            // as text.
	            db.execSQL("CREATE TABLE Highscores (level TEXT, date DATETIME, who TEXT, score INTEGER)");
	        }
	 
	        /**
	         * Raising DATABASE_VERSION leaves the existing table as it is.
	         */
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	                // Nothing to do for the moment...
	        }
	    }

	    private static final int DATABASE_VERSION = 1;
	    private static final String DATABASE_NAME = "highscores.db";
	    /**
	     * The same pattern is used to write and to parse dates. Changing it makes older rows parse
	     * to a null date.
	     */
	    private final SimpleDateFormat mDatabaseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    private SQLiteDatabase mDb;

	    // Constructor
	    public DataHelper(Context context) {
	        OpenHelper openHelper = new OpenHelper(context);
	        mDb = openHelper.getWritableDatabase();
	    }

	    /** 
	     * Store a new highscore into the database.
	     * 
	     * @param highscore <code>Highscore</code> that we want to store
	     */
	    public void addHighscore(Highscore highscore) {
	        ContentValues v = new ContentValues();
	        v.put("level", highscore.getLevel());
	        v.put("date", mDatabaseDateFormat.format(highscore.getDate()));
	        v.put("who", highscore.getWho());
	        v.put("score", highscore.getScore());
	        mDb.insert("Highscores", null, v);
	    }

	    /**
	     * Removes all Highscore records whose <code>level</code> match level and 
	     * whose <code>score</code> is above or below compareScore, base on the value
	     * of highestFirst.
	     * 
	     * @param level name of level whose stored scores to delete.
	     * @param compareScore records strictly above/below this value will be deleted based on which is worse
	     * @param highestFirst if true, higher values of <code>compareScore</code> are better; if false, lower are 
	     */
	    public void removeHighscores(String level, int compareScore, boolean highestFirst) {
	    	if ( highestFirst )
	    		mDb.execSQL("DELETE FROM Highscores WHERE level = ? AND score < ?", new Object[] { level, compareScore } );
	    	else
	    		mDb.execSQL("DELETE FROM Highscores WHERE level = ? AND score > ?", new Object[] { level, compareScore } );
	    }    
	    
	    /**
	     * Get <code>maxResults</code> records sorted based on <code>highestFirst</code>.
	     * If <code>highestFirst</code> is false, the record with the lowest <code>score</code>
	     * is returned first; otherwise, the record with the highest <code>score</code> is.
	     * <p>
	     * If there are less than <code>maxResults</code> records, all records are returned.
	     * 
	     * @param level name of level whose stored scores we want to read.
	     * @param maxResults maximum number of results to return
	     * @param highestFirst if <code>true</code>, the record with the highest score is returned first
	     * @return List of the sorted records
	     */
	    public List<Highscore> getTopScores(String level, int maxResults, boolean highestFirst) {
	        String[] columns = new String[] { "level", "date", "who", "score" };
	        
	        // Sort ascending or descending depending on the value of highestFirst
	        String orderBy = "score";
	        // Rows with equal scores come back in no defined order.
	        if ( highestFirst )
	        	orderBy = "score DESC";

	        // Get the top X values
	        // Observe the use of NumberFormat.format to convert maxResults from int to String,
	        // without the thousands delimitter.
	        NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
	        nf.setGroupingUsed(false);
	        // The limit must be a plain ASCII digit string. Locale.US keeps the digits ASCII in
	        // locales that use other numerals.
	        Cursor c = mDb.query(
	        		"Highscores",  
	                columns,
	                "(level = ?)",
	                new String[] { level },
	                null,
	                null, 
	                orderBy,
	                nf.format(maxResults));

	        // Get indices
	        int levelColumnIndex = c .getColumnIndex("level");
	        int dateColumnIndex = c .getColumnIndex("date");	        
	        int whoColumnIndex = c .getColumnIndex("who");
	        int scoreColumnIndex = c.getColumnIndex("score");
	
	        // Generate Highscore list
	        ArrayList<Highscore> result = new ArrayList<Highscore>();
	        try {
		        while ( c.moveToNext() ) {
					Date date = null;
					try {
						// A date that does not match the pattern gives a Highscore with a null
						// date, and the row is kept.
						date = mDatabaseDateFormat.parse(c.getString(dateColumnIndex));
					}
					catch (ParseException e) {
						// Leave the date null
					}
					Highscore highscore = new Highscore(
						c.getString(levelColumnIndex),
						date,
						c.getString(whoColumnIndex),
						c.getInt(scoreColumnIndex));
					result.add(highscore);
		        }
	        }
	        finally {
	        	closeCursor(c);
	        }
	        return result;
	    }
	    
	    /**
	     *  Close the cursor and catch any possible exceptions.
	     *  
	     *  @param c <code>Cursor</code> to close.
	     */
	    private void closeCursor(Cursor c) {
	    	// Errors raised while closing are swallowed, so they cannot replace the result or an
	    	// exception thrown by the read loop.
	    	if ( c == null )
	    		return;
	    	try {
	    		c.close();
	    	}
	    	catch (Exception e) {
	    		// Ignored
	    	}
	    }
	
	    /**
	     * Clean up after the database's finished.
	     */
	    public void close() {
	        mDb.close();
	    }
	    
	}
	
}
