// Stand-in in stubs/ for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview),
// which no registry here serves. Written from this app's calls only.
package uk.co.deanwild.materialshowcaseview;

import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * Settings a sequence applies to each of its items: the hole's shape and the delay in
 * milliseconds before each item shows.
 */
public class ShowcaseConfig {

    private Shape shape = new CircleShape();
    private long delay = 0;

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    Shape getShape() {
        return shape;
    }

    long getDelay() {
        return delay;
    }
}
