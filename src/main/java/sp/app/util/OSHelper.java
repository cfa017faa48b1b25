package sp.app.util;

import android.os.Build;

public class OSHelper {
	
	public static int getSdkInt() {
		// SDK_INT was added after 1.5, so that release returns CUPCAKE (3) directly.
		if ( Build.VERSION.RELEASE.startsWith("1.5") )
			return Build.VERSION_CODES.CUPCAKE;
		else
			return HelperInternal.getSdkIntInternal();
	}
	
	private static class HelperInternal {
		private static int getSdkIntInternal() {
			return Build.VERSION.SDK_INT;
		}
	}
	
}
