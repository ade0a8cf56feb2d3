// Stand-in in stubs/ for the MaterialViewPager library (com.github.florent37:materialviewpager),
// which no registry here serves. Written from this app's calls only.
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/**
 * The app's screens have no MaterialViewPager header, so there is no scrolling to link:
 * registering a list leaves it as it is.
 */
public class MaterialViewPagerHelper {

    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView, RecyclerView.OnScrollListener onScrollListener) {
    }
}
