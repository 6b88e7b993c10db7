/*
 * One-method contract for asking the activity to close, with a message shown to the player.
 */
package com.tornetia.res;

/** What the C++ game calls on the activity. */
public interface CommonInterface {
	void ForceClose(String strMessage);
}
