/*
 * Builds a list screen of tenants derived from the providers in the shared search result
 * Constant.lspa. It shows them through SearchedTenantAdapter in tenant mode, or an empty-state
 * view when the derived list has no entries.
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
import com.quadetec.rdvmedecinmulticlient.adapters.SearchedTenantAdapter;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;

import java.util.ArrayList;

public class SearchTenantFragment extends Fragment {
    RecyclerView mRecyclerView;
    LinearLayout emptyView;
    private SearchedTenantAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tenant_list, container, false);
        emptyView=(LinearLayout)view.findViewById(R.id.empty_view_tenant_list);
        mRecyclerView =(RecyclerView) view.findViewById(R.id.tenant_listview);
        // A vertical linear layout, matching the providers screen.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        ArrayList<TenantList> tenant_list=new ArrayList<>();
        // getSearchedTenant turns the providers list into the tenant list, and that result is what
        // both the adapter and the empty check below use; Constant.lspa must be set before this
        // view is created.
        tenant_list= MixFunctions.getSearchedTenant(Constant.lspa.getProviders_liste());
        mAdapter = new SearchedTenantAdapter(getActivity(), getContext(), tenant_list,"tenant");
        mRecyclerView.setAdapter(mAdapter);
        // The check looks at the derived tenant list, not the providers list, and runs only when
        // the view is created, so later changes do not switch between the list and the empty view.
        if (tenant_list.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        return view;
    }
}
