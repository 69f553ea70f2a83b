/*
 * Stand-in for the lite-common logger (com.litesuits.android.log), which no registry serves:
 * only the member this app calls.
 */
package com.litesuits.android.log;

/** Writes to Android's log. */
public class Log {
	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}
}
