// Stand-in in stubs/ for the toggle-image-button library (net.colindodd:toggleimagebutton),
// which no registry here serves. Written from this app's calls only.
package net.colindodd.toggleimagebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button; the app only shows, hides and clicks it.
 */
public class ToggleImageButton extends ImageButton {

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
