/*
 * A two-state check box drawn on a plain View. The click listener set in init flips the state
 * through setChecked, which redraws the view and notifies the listener. onDraw paints from the
 * current state at whatever size the layout gives. The stroke width, corner radius and tick all
 * scale with the drawable square, so the look is the same at any size.
 */
package com.quadetec.rdvmedecinmulticlient.utils.smoothcheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quadetec.rdvmedecinmulticlient.R;

/**
 * A round-cornered check box drawn in code: an empty box when unchecked, a filled box with a
 * white tick when checked. A click toggles it (unless it is made non-clickable); the listener is
 * called only when the state changes.
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private static final int DEFAULT_SIZE_DP = 25;

    private boolean checked = false;
    private OnCheckedChangeListener listener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path tick = new Path();
    private int checkedColor;
    private static final int UNCHECKED_COLOR = 0xFFDFDFDF;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The checked fill colour is read from R.color.Cprimary once, at construction.
        checkedColor = ContextCompat.getColor(getContext(), R.color.Cprimary);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(Color.WHITE);
        setClickable(true);
        // Setting another click listener on this view later replaces this toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        // The early return keeps the listener from firing when nothing changed, so a listener that
        // calls setChecked with the same value does not loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is 25 dp in pixels, for example 75 px at density 3.0. resolveSize keeps it unless
        // the parent's measure spec demands an exact or smaller size.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is the largest square that fits inside the padding, anchored at the top-left. A
        // view with no room left after padding draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // For a 75 px square: the stroke is 7.5, the corner radius is 15, and the box is inset by
        // 3.75 so a stroked outline stays inside the view.
        float stroke = size / 10f;
        float corner = size / 5f;
        box.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        if (checked) {
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(checkedColor);
            canvas.drawRoundRect(box, corner, corner, boxPaint);
            tick.reset();
            // The tick's three points are fractions of the side, so the tick scales with the box.
            // Its stroke is 1.2 times the outline width.
            tick.moveTo(left + size * 0.27f, top + size * 0.52f);
            tick.lineTo(left + size * 0.43f, top + size * 0.68f);
            tick.lineTo(left + size * 0.74f, top + size * 0.35f);
            tickPaint.setStrokeWidth(stroke * 1.2f);
            canvas.drawPath(tick, tickPaint);
        } else {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(stroke);
            boxPaint.setColor(UNCHECKED_COLOR);
            canvas.drawRoundRect(box, corner, corner, boxPaint);
        }
    }
}
