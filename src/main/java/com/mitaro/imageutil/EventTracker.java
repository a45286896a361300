/*
 * Event tracking hook whose track method ignores its arguments and does nothing.
 */
package com.mitaro.imageutil;

public class EventTracker {
	public static void track(String id, String value) {

	}
}
