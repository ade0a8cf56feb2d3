/*
 * Serves a caller-built array of fragments to a pager, and the matching array of titles to its tab
 * strip.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The fixed pages of a tabbed screen, each with its tab title.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    Fragment[] pages;
    String[] titles;

    public TabsPagerAdapter(FragmentManager fm, Fragment[] pages, String[] titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instance. titles needs an entry for every index of pages, or
        // getPageTitle throws ArrayIndexOutOfBoundsException.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
