/*
 * Launches the game activity through its full startup lifecycle. It then prints each line sent to
 * the game, in order, followed by the latest toast, which prints as null when none was shown.
 */
package com.tornetia.baidu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the game as Android does (not a test; the README runs it) and prints what it was told. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		Robolectric.buildActivity(RescueGirl.class).setup();
		// Reuses RescueGirlTest.told, which idles the main looper first so that work posted during
		// startup is included.
		for (String line : RescueGirlTest.told()) {
			System.out.println("cocos2d-x: " + line);
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
