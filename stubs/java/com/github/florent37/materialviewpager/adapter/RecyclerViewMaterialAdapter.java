// Stand-in in stubs/ for the MaterialViewPager library (com.github.florent37:materialviewpager),
// which no registry here serves. Written from this app's calls only.
package com.github.florent37.materialviewpager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps another adapter and shows exactly its rows (there is no header placeholder here):
 * count, view creation and binding go to the wrapped adapter.
 */
public class RecyclerViewMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @SuppressWarnings("unchecked")
    public RecyclerViewMaterialAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
