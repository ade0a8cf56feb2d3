/*
 * Main screen: a ViewPager paired with a bottom navigation bar, with a toolbar title that follows
 * the selected page. Tab clicks move the pager, and pager scrolling selects the matching tab, so
 * the two stay in step in both directions. On creation it passes the Firebase instance token to
 * AddNotificationIDApi. It then asks for camera, fine location, phone call and storage permissions
 * together, and reads the last known location into Constant only once all four are granted. A back
 * press asks for confirmation before finishing.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;
import com.luseen.luseenbottomnavigation.BottomNavigation.OnBottomNavigationItemClickListener;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.PagerAdapter;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.AddNotificationIDApi;

public class HomeActivity extends AppCompatActivity implements OnBottomNavigationItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Public and static, this holds the support fragment manager of the most recently created
     * instance; each onCreate overwrites it.
     */
    public static FragmentManager fragmentManager;
    private static final int REQUEST_CODE_PERMISSION = 2;
    BottomNavigationView bottomNavigationView;
    ViewPager homeViewPager;
    SharedPreferences prefrences;
    private PagerAdapter pagerAdapter;
    TextView pager_title;

    @Override
    public void onNavigationItemClick(int index) {
        homeViewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a page scrolls. Position is the first page currently displayed,
        // so the tab follows the pager without waiting for the scroll to settle.
        bottomNavigationView.selectTab(position);

    }

    @Override
    public void onPageSelected(int position) {
        // Indices 0 to 2 have their own titles; any other index, such as 3, gets the profile
        // title.
        if (position==0)
            pager_title.setText("ACCUEIL");
        else if (position==1)
            pager_title.setText("RECHERCHE MULTIPLE");
        else if (position==2)
            pager_title.setText("MES RDV");
        else
            pager_title.setText("MON PROFIL ");

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onBackPressed() {
        // The cancel button is hidden, so the dialog shows only "Confirmer", which dismisses it
        // and finishes the activity. super.onBackPressed is never called here, so confirming is
        // the only way this method closes the screen.
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("êtes-vous sûr ?")
                .setCancelText("Annuler")
                .setConfirmText("Confirmer")
                .showCancelButton(false)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        HomeActivity.this.finish();
                    }
                });
        sd.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_layout);
        fragmentManager = getSupportFragmentManager();
        pager_title = (TextView) findViewById(R.id.pager_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        bottomNavigationView.disableShadow();
        homeViewPager = (ViewPager) findViewById(R.id.homeFragmentPager);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so switching
        // tabs does not rebuild their fragments.
        homeViewPager.setOffscreenPageLimit(4);
        homeViewPager.setOnPageChangeListener(this);
        setSupportActionBar(toolbar);
        bottomNavigationView.isWithText(false);
        prefrences = getSharedPreferences("Prefrences", Context.MODE_PRIVATE);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        homeViewPager.setAdapter(pagerAdapter);
        // Binds the bar to the pager, with one color per tab from getColors and the icons from
        // Constant.imageResources.
        bottomNavigationView.setUpWithViewPager(homeViewPager, getColors(this), Constant.imageResources);
        bottomNavigationView.willNotRecreate(true);
        bottomNavigationView.disableViewPagerSlide();
        bottomNavigationView.setOnBottomNavigationItemClickListener(this);
        bottomNavigationView.setTextActiveSize(getResources().getDimension(R.dimen.text_active));
        bottomNavigationView.setTextInactiveSize(getResources().getDimension(R.dimen.text_inactive));
        homeViewPager.addOnPageChangeListener(this);
        // Runs on every creation with the current Firebase instance token, which getToken can
        // return as null before a token has been generated.
        new AddNotificationIDApi(this, FirebaseInstanceId.getInstance().getToken()).execute_AddNotificationID();


        final String[] mPermission = {android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try {
            // If any one of the four is missing, all four are requested at once. Only when all are
            // already granted is the location read immediately.
            if (ActivityCompat.checkSelfPermission(this, mPermission[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, mPermission[1]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, mPermission[2]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, mPermission[3]) != PackageManager.PERMISSION_GRANTED

                    ) {
                // The answer arrives in onRequestPermissionsResult, matched by
                // REQUEST_CODE_PERMISSION.
                ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
            } else {
                setLastKnownLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Req Code", "" + requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Location is read only when exactly four results arrive and every one is granted;
            // results are indexed in mPermission order. For example, denying storage alone leaves
            // Constant.LastKnownLocation unset, even though location was allowed.
            if (grantResults.length == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                setLastKnownLocation();
            }
        }
    }

    /**
     * The device's last known position, for the distances and the nearby map; GPS first, then the
     * network.
     */
    private void setLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // If neither provider has a cached fix, both calls return null and
        // Constant.LastKnownLocation becomes null.
        Constant.LastKnownLocation = location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Returns one color per tab, all four the same primary color, so the bar looks the same
     * whichever tab is active.
     */
    public int[] getColors(Context context) {
        final int BOTTOM_NAVIGATION_COLORS[] = {
                ContextCompat.getColor(context, R.color.Cprimary),
                ContextCompat.getColor(context, R.color.Cprimary),
                ContextCompat.getColor(context, R.color.Cprimary),
                ContextCompat.getColor(context, R.color.Cprimary)
        };
        return BOTTOM_NAVIGATION_COLORS;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
