// Stand-in in stubs/ for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview),
// which no registry here serves. Written from this app's calls only.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The outline of the hole a showcase cuts around its target.
 */
public interface Shape {
    void draw(Canvas canvas, Paint paint, Rect targetBounds);
}
