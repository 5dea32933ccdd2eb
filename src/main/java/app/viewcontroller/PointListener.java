/*
 * Callback interface taking an int which value and a Point.
 */
package app.viewcontroller;

import android.graphics.Point;

public interface PointListener {

    void onPosition(int which, Point point);
}
