/*
 * Builds a two-tab pager of the user's appointments and waiting-list entries for the selected
 * clinic. onCreate copies Constant.lapp's list into the static list field and titles the toolbar
 * with Constant.SELECTED_TENANT's name. It then attaches the tabs and jumps to the tab the caller
 * asked for. Both Constant fields must be filled before this activity starts.
 */
package com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.TabsPagerAdapter;
import com.quadetec.rdvmedecinmulticlient.models.UserAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import java.util.ArrayList;

/**
 * The user's appointments at the selected clinic (tab 0) and the waiting list (tab 1). The "pos"
 * extra picks the tab shown first.
 */
public class AppointmentActivity extends AppCompatActivity {

    /**
     * Rows of UserAppointmentFragment. Set in onCreate before the tabs are built.
     */
    public static ArrayList<UserAppointmentsList> list;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_layout);
        list = Constant.lapp.getApp_liste();
        toolbar = (Toolbar) findViewById(R.id.toolbar_appointment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Constant.SELECTED_TENANT.getCompany_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_appointment);
        // UserAppointmentFragment comes from its factory, while WaitingListFragment is built
        // directly. The tab titles follow the same index order.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{UserAppointmentFragment.newInstance(), new WaitingListFragment()},
                new String[]{"Mes RDV", "Liste d'attente"}));
        tabLayout = (TabLayout) findViewById(R.id.tabs_appointment);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tab strip follows the jump. A missing extra gives
        // 0, the appointments tab, while 1 opens the waiting list.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
