package com.quadetec.rdvmedecinmulticlient.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose children are its content. The content starts collapsed (children GONE);
 * toggleExpansion() shows or hides it.
 */
public class ExpandableLayout extends FrameLayout {

    private boolean expanded = false;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyExpansion();
    }

    public void toggleExpansion() {
        expanded = !expanded;
        applyExpansion();
    }

    private void applyExpansion() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
