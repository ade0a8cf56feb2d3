/*
 * Shows search results as two tabs over a ViewPager. The toolbar title comes from the intent, with
 * a fixed text as fallback. TabsPagerAdapter serves a doctors fragment and a clinics fragment
 * together with their tab labels. The fragments are created with no arguments from this activity.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.TabsPagerAdapter;
import com.quadetec.rdvmedecinmulticlient.fragments.SearchProvidersFragment;
import com.quadetec.rdvmedecinmulticlient.fragments.SearchTenantFragment;

/**
 * Search results in two tabs: the doctors found and their clinics. The "toolbar_text" extra is the
 * search key; the multi-criteria search passes none.
 */
public class SearchProvidersActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_providers_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_search_providers);
        setSupportActionBar(toolbar);
        String toolbar_text = getIntent().getStringExtra("toolbar_text");
        // A null extra falls back to the generic results title.
        if (toolbar_text == null) {
            toolbar_text = "Résultats de recherche";
        }
        getSupportActionBar().setTitle(toolbar_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_search_providers);
        // The fragment array and the title array are matched by index, so tab 0 is Médecins and
        // tab 1 is Établissements. Both arrays must keep the same length and order.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{new SearchProvidersFragment(), new SearchTenantFragment()},
                new String[]{"Médecins", "Établissements"}));
        tabLayout = (TabLayout) findViewById(R.id.tabs_search_providers);
        // Called after setAdapter so the tabs are built from the adapter's page titles and stay in
        // step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
