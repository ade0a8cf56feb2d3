// Stand-in in stubs/ for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview),
// which no registry here serves. Written from this app's calls only.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A circle centred on the target that encloses its whole bounds.
 */
public class CircleShape implements Shape {

    public CircleShape() {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Rect targetBounds) {
        float radius = (float) Math.hypot(targetBounds.width(), targetBounds.height()) / 2f;
        canvas.drawCircle(targetBounds.exactCenterX(), targetBounds.exactCenterY(), radius, paint);
    }
}
