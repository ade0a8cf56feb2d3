/*
 * Builds a list screen from the providers held in the shared search result Constant.lspa. It shows
 * them through SearchedProvidersAdapter in provider_profile mode, or an empty-state view when that
 * list has no entries.
 */
package com.quadetec.rdvmedecinmulticlient.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.SearchedProvidersAdapter;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

public class SearchProvidersFragment extends Fragment {

    RecyclerView mRecyclerView;
    LinearLayout emptyView;
    private SearchedProvidersAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.providers_list, container, false);
        emptyView=(LinearLayout)view.findViewById(R.id.empty_view_tenant_providers);
        mRecyclerView =(RecyclerView) view.findViewById(R.id.listview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip relayout of itself when its items change.
        mRecyclerView.setHasFixedSize(true);
        // Constant.lspa must already be set when the view is created; the adapter receives its
        // providers list directly.
        mAdapter = new SearchedProvidersAdapter(getActivity(),getContext(),Constant.lspa.getProviders_liste(),"provider_profile");
        mRecyclerView.setAdapter(mAdapter);
        // Visibility is decided once here, so later changes to the list do not switch between the
        // list and the empty view.
        if (Constant.lspa.getProviders_liste().isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        return view;
    }
}
