/*
 * Computes a scanning rectangle sized from the screen resolution, centred horizontally, and caches
 * it after the first call. It returns null while no camera is set, and later changes to the screen
 * size are not seen once the rectangle is cached.
 */
package com.velnorel.lemon.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.velnorel.lemon.utils.LogUtils;

public final class CameraFramingRect {
  private static final String TAG = CameraFramingRect.class.getSimpleName();

  private Camera camera;
  private CameraResolution resolution;
  private Rect framingRect;

  public Rect getFramingRect() {
    if (framingRect == null) {
      if (camera == null) {
        return null;
      }
      Point screenResolution = resolution.getScreenResolution();
      // three quarters of the screen, kept between 240 and 400 pixels
      int width = screenResolution.x * 3 / 4;
      if (width < 240) {
        width = 240;
      } else if (width > 400) {
        width = 400;
      }
      int height = screenResolution.y * 3 / 4;
      if (height < 240) {
        height = 240;
      } else if (height > 400) {
        height = 400;
      }
      int leftOffset = (screenResolution.x - width) / 2;
      // The vertical gap is split 2 to 3, placing the box above centre. On a 480x800 screen, width
      // 360 and height 400 give a left offset of 60 and a top offset of (800-400)*2/5 = 160.
      int topOffset = (screenResolution.y - height) * 2/5;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
      LogUtils.logDebug(TAG, "Calculated framing rect: " + framingRect);
    }
    return framingRect;
  }

}
