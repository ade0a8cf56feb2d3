// Stand-in in stubs/ for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview),
// which no registry here serves. Written from this app's calls only.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * A translucent overlay over the whole window with a hole around its target, a text and a
 * dismiss button. Dismissing removes it from the window.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final int MASK_COLOR = 0xDD000000;

    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetBounds = new Rect();
    private View target;
    private Shape shape;
    private LinearLayout contentBox;
    private TextView contentView;
    private TextView dismissView;
    private Runnable onDismissed;

    public MaterialShowcaseView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setClickable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int padding = dp(24);

        contentBox = new LinearLayout(getContext());
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(padding, 0, padding, 0);

        contentView = new TextView(getContext());
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentBox.addView(contentView);

        dismissView = new TextView(getContext());
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, dp(16), dp(16), dp(16));
        dismissView.setClickable(true);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentBox.addView(dismissView);

        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setTarget(View target) {
        this.target = target;
    }

    void setShape(Shape shape) {
        this.shape = shape;
    }

    void setContentText(String content) {
        contentView.setText(content);
    }

    void setDismissText(String dismissText) {
        dismissView.setText(dismissText);
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    void show(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int[] targetLocation = new int[2];
        int[] decorLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        decorView.getLocationInWindow(decorLocation);
        int left = targetLocation[0] - decorLocation[0];
        int top = targetLocation[1] - decorLocation[1];
        targetBounds.set(left, top, left + target.getWidth(), top + target.getHeight());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int height = decorView.getHeight();
        if (height == 0 || targetBounds.isEmpty()) {
            params.gravity = Gravity.CENTER_VERTICAL;
        } else if (targetBounds.centerY() < height / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = targetBounds.bottom + dp(24);
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = height - targetBounds.top + dp(24);
        }
        contentBox.setLayoutParams(params);
        decorView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(MASK_COLOR);
        if (shape != null && !targetBounds.isEmpty()) {
            shape.draw(canvas, holePaint, targetBounds);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
