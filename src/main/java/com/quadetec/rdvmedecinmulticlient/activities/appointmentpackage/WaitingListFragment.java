/*
 * Fills a RecyclerView with the user's waiting-list rows from Constant.lwl, wrapping
 * WaitingListAdapter in the MaterialViewPager adapter. Once the view exists, it is registered with
 * MaterialViewPager. The static fields are overwritten each time a view is created, so they point
 * at the latest instance only.
 */
package com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.WaitingListAdapter;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

/**
 * Shows the user's waiting-list entries (Constant.lwl). The recycler view and adapter are static so
 * the waiting-list loader can replace the rows after a cancellation.
 */
public class WaitingListFragment extends Fragment {
    public static RecyclerView mRecyclerView;
    public static RecyclerView.Adapter mAdapter;
    View parentView;

    /**
     * The system re-creates fragments through this empty public constructor, so it has to stay.
     */
    public WaitingListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.waiting_list_layout, container, false);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.waiting_list_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Constant.lwl must be loaded first, because its list is handed straight to the rows
        // adapter. That adapter is then wrapped by the library adapter MaterialViewPager works
        // with.
        mAdapter = new RecyclerViewMaterialAdapter(new WaitingListAdapter(Constant.lwl.getWaiting_liste(), getActivity(), getContext()));
        mRecyclerView.setAdapter(mAdapter);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreateView, because it needs both the activity and the
        // finished view. The null argument passes no scroll listener.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
    }
}
