package sp.app.util;

import java.util.Date;

/**
 * Simple {@link Highscore} structure to keep track of the data the's level,
 * date, who and score.
 */
public class Highscore {
	
	String mLevel;
	Date mDate;
	String mWho;
	int mScore;
	
	/**
	 * Plain holder with no checks. date may be null when a stored date string fails to parse.
	 */
	public Highscore(String level, Date date, String who, int score) {
		mLevel = level;
		mDate = date;
		mScore = score;
		mWho = who;
	}

	public String getLevel() {
		return mLevel;
	}

	public Date getDate() {
		return mDate;
	}

	public int getScore() {
		return mScore;
	}

	public String getWho() {
		return mWho;
	}

}
