/*
 * Stand-in for the ad service's AdController, which is not rebuilt here. It shows no ad and makes
 * no network call; it only lets Snake run.
 */
package com.tesnte.modle;

import android.app.Activity;

public class AdController {
	public static void show(Activity activity) {
	}
}
