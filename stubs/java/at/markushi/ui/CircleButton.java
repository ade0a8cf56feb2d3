// Stand-in in stubs/ for the circle-button library (at.markushi:circlebutton), which no
// registry here serves. Written from this app's calls only.
package at.markushi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A clickable image button showing its src.
 */
public class CircleButton extends ImageView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
