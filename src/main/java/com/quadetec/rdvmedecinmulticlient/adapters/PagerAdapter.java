/*
 * A FragmentPagerAdapter with four pages that asks PagerFragment for the page at each position.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadetec.rdvmedecinmulticlient.fragments.PagerFragment;

/**
 * The four pages of HomeActivity: home, multi-criteria search, all appointments and profile.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Positions run from 0 to 3, and PagerFragment.newInstance must handle each of them.
     */
    private static final int PAGE_COUNT = 4;
    Context context;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // a page is not rebuilt on every swipe.
        return PagerFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
