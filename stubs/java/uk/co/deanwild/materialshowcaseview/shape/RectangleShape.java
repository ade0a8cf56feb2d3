// Stand-in in stubs/ for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview),
// which no registry here serves. Written from this app's calls only.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A rectangle around the target: its bounds grown by width pixels on the left and right and by
 * height pixels at the top and bottom.
 */
public class RectangleShape implements Shape {

    private final int width;
    private final int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Rect targetBounds) {
        canvas.drawRect(targetBounds.left - width, targetBounds.top - height,
                targetBounds.right + width, targetBounds.bottom + height, paint);
    }
}
