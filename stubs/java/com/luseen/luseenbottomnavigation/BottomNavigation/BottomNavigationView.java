// Stand-in in stubs/ for the LuseenBottomNavigation library (com.luseen:luseenbottomnavigation),
// which no registry here serves. Written from this app's calls only.
package com.luseen.luseenbottomnavigation.BottomNavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A horizontal bar of icon tabs tied to a ViewPager: one tab per icon, the selected tab tinted
 * with its colour. A tab click selects the tab, moves the pager and calls the listener; a page
 * change selects the matching tab.
 */
public class BottomNavigationView extends LinearLayout {

    private static final int INACTIVE_COLOR = 0xFF9E9E9E;

    private final ArrayList<FrameLayout> tabs = new ArrayList<>();
    private final ArrayList<ImageView> icons = new ArrayList<>();
    private int[] colors;
    private ViewPager viewPager;
    private OnBottomNavigationItemClickListener listener;
    private int selectedIndex = -1;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(this, 8 * getResources().getDisplayMetrics().density);
    }

    public void disableShadow() {
        ViewCompat.setElevation(this, 0);
    }

    // The tabs show icons only (setUpWithViewPager takes no titles), so the text settings below
    // have nothing to change, and the tabs are built once per setUpWithViewPager call.
    public void isWithText(boolean withText) {
    }

    public void willNotRecreate(boolean willNotRecreate) {
    }

    public void setTextActiveSize(float textActiveSize) {
    }

    public void setTextInactiveSize(float textInactiveSize) {
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.listener = listener;
    }

    public void setUpWithViewPager(ViewPager viewPager, int[] colors, int[] imageResources) {
        this.viewPager = viewPager;
        this.colors = colors;
        removeAllViews();
        tabs.clear();
        icons.clear();
        selectedIndex = -1;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageResources.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setClickable(true);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(imageResources[i]);
            tab.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
            icons.add(icon);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    public void disableViewPagerSlide() {
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == index;
            int color = selected ? colors[i % colors.length] : INACTIVE_COLOR;
            icons.get(i).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            tabs.get(i).setSelected(selected);
        }
    }

    private void onTabClick(int index) {
        selectTab(index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        if (listener != null) {
            listener.onNavigationItemClick(index);
        }
    }
}
