/*
 * Package-private holder whose only accessor returns the stored screen size as a Point.
 */
package com.velnorel.lemon.camera;

import android.graphics.Point;

final class CameraResolution {

	private Point screenResolution;

	Point getScreenResolution() {
		return screenResolution;
	}

}
