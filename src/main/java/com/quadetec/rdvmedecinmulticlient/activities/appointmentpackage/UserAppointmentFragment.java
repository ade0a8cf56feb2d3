/*
 * Shows the user's appointments in a pull-to-refresh list that is wrapped in a
 * RecyclerViewMaterialAdapter and registered with MaterialViewPagerHelper so it works inside the
 * material view pager. The first list comes from AppointmentActivity.list. An info toggle opens a
 * bottom sheet whose four buttons rebuild the list from the outdated, confirmed or waiting filters
 * in MixFunctions, or from Constant.lapp. Pull-to-refresh runs LoadUserAppointmentsApi and stores
 * its result in Constant.lapp, which is the list the "all" button reads. The list, adapter and
 * refresh layout are public static fields, so they hold the views of whichever instance last ran
 * onCreateView.
 */
package com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.kennyc.bottomsheet.BottomSheet;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.UserAppointmentAdapter;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadUserAppointmentsApi;

import net.colindodd.toggleimagebutton.ToggleImageButton;

public class UserAppointmentFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so each onCreateView overwrites it. The bottom-sheet handlers do not use it; they
     * look up their own list in parentView.
     */
    public static RecyclerView mRecyclerView;
    /**
     * Set only in onCreateView, to the wrapper around AppointmentActivity.list. The filter buttons
     * build local adapters and leave this field pointing at the first one.
     */
    public static RecyclerView.Adapter mAdapter;
    ToggleImageButton btn_info;
    View parentView;
    /**
     * Public and static, so code outside the fragment can reach the refresh control of the most
     * recently created view.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;

    public UserAppointmentFragment() {
    }

    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static UserAppointmentFragment newInstance() {
        return new UserAppointmentFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.all_appointment_layout, container, false);
        btn_info = (ToggleImageButton) parentView.findViewById(R.id.fab_info_app);
        btn_info.setOnClickListener(this);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The inner adapter binds the activity's shared list, and the material wrapper adapts it
        // for the view pager layout.
        mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(AppointmentActivity.list, getActivity(), getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering after the view exists links this list's scrolling to the pager header. No
        // extra scroll listener is passed.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
    }

    @Override
    public void onClick(View v) {
        // Only the info toggle uses this listener; clicks from any other view are ignored.
        if (v == btn_info) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the bottom sheet hosts it.
            final View app_info_view = inflater.inflate(R.layout.info_app_bottom_sheet, null);
            final BottomSheet.Builder app_info_builder = new BottomSheet.Builder(getContext());
            app_info_builder.setView(app_info_view);
            final BottomSheet app_info_bs = app_info_builder.create();
            app_info_bs.show();
            // Each of the four options repeats the same steps with a different source list: find
            // the list in this fragment's view, give it a new layout manager and wrapped adapter,
            // register it again with the pager helper, then dismiss the sheet.
            app_info_view.findViewById(R.id.btn_show_outdated_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    // The source is the list from MixFunctions.getOutDatedApp().
                    RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(MixFunctions.getOutDatedApp(), getActivity(), getContext()));
                    recyclerView.setAdapter(mAdapter);
                    MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, null);
                    app_info_bs.dismiss();
                }
            });
            app_info_view.findViewById(R.id.btn_show_confirmed_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(MixFunctions.getConfirmedApp(), getActivity(), getContext()));
                    recyclerView.setAdapter(mAdapter);
                    MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, null);
                    app_info_bs.dismiss();
                }
            });
            app_info_view.findViewById(R.id.btn_show_waiting_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(MixFunctions.getWaitingApp(), getActivity(), getContext()));
                    recyclerView.setAdapter(mAdapter);
                    MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, null);
                    app_info_bs.dismiss();
                }
            });
            app_info_view.findViewById(R.id.btn_show_all_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    // The "all" option reads Constant.lapp, the list that onRefresh replaces, not
                    // AppointmentActivity.list, which was used at creation.
                    RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(Constant.lapp.getApp_liste(), getActivity(), getContext()));
                    recyclerView.setAdapter(mAdapter);
                    MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, null);
                    app_info_bs.dismiss();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Builds the loader with this fragment's context, its activity and the tag "app_fragment".
        // It then starts the load and copies the loader's list into Constant.lapp for the "all"
        // option.
        LoadUserAppointmentsApi lcu = new LoadUserAppointmentsApi(getContext(), getActivity(), "app_fragment");
        lcu.execute_load_app();
        Constant.lapp.setApp_liste(lcu.getApp_liste());
    }
}
