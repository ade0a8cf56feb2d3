/*
 * Home screen for the tenant held in Constant.SELECTED_TENANT. It shows the tenant's name and
 * photo, plus counts of providers, services and appointments read from the shared lists in
 * Constant, and each tile leads to another screen. Every tile and action link first plays a
 * full-screen CircularAnim reveal in the primary color. It starts the next activity, or the phone
 * call, only in the animation's end callback. SELECTED_TENANT and those lists must be filled
 * before this activity is created, because onCreate reads them without null checks.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.AppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.TakeAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.utils.CircularAnim;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.squareup.picasso.Picasso;

public class AccueilActivity extends AppCompatActivity {

    LinearLayout goServices, goProviders, goMyApp;
    TextView call_tenant, take_an_app;
    Toolbar toolbar;
    private View avatar;
    ImageView blur;
    TextView txt_company_name;
    TextView app_number, services_number, providers_number;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acceuil_layout);
        goServices = (LinearLayout) findViewById(R.id.tenant_services);
        goProviders = (LinearLayout) findViewById(R.id.tenant_providers);
        goMyApp = (LinearLayout) findViewById(R.id.tenant_my_app);
        providers_number = (TextView) findViewById(R.id.tenant_providers_number);
        services_number = (TextView) findViewById(R.id.tenant_services_number);
        app_number = (TextView) findViewById(R.id.tenant_rdv_number);
        // Each count is the size of a shared list at creation time; for example, a provider list
        // of 3 entries shows "3".
        providers_number.setText(String.valueOf(Constant.lp.getProviders_liste().size()));
        services_number.setText(String.valueOf(Constant.ls.getServices_liste().size()));
        app_number.setText(String.valueOf(Constant.lapp.getApp_liste().size()));

        avatar = findViewById(R.id.avatar);
        toolbar = (Toolbar) findViewById(R.id.accueil_toolbar);
        call_tenant = (TextView) findViewById(R.id.call_tenant);
        take_an_app = (TextView) findViewById(R.id.take_an_app);
        call_tenant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CircularAnim.fullActivity(AccueilActivity.this, view)
                        .colorOrImageRes(R.color.Cprimary)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                // Runs only after the reveal ends. The call goes through
                                // callIntentResetOperateur, which dials only if CALL_PHONE is
                                // already granted.
                                callIntentResetOperateur(Constant.SELECTED_TENANT.getComapny_phone());
                            }
                        });

            }
        });
        take_an_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CircularAnim.fullActivity(AccueilActivity.this, view)
                        .colorOrImageRes(R.color.Cprimary)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                // The shared flag is set to "normal" on every launch from this
                                // tile, overwriting any value an earlier screen left in Constant.
                                Constant.LoadHourFromProvider = "normal";
                                startActivity(new Intent(AccueilActivity.this, TakeAppointmentFragment.class));

                            }
                        });

            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // An IllegalArgumentException from Picasso is swallowed, so a bad photo path only leaves
        // the avatar unloaded and the remaining views are still set up.
        try {
            Picasso.with(this).load(Constant.SELECTED_TENANT.getCompany_srcPhoto()).into((ImageView) avatar);
        }catch(IllegalArgumentException e){

        }
        blur = (ImageView) findViewById(R.id.blurry);
        txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        txt_company_name.setText(Constant.SELECTED_TENANT.getCompany_name());
        goServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CircularAnim.fullActivity(AccueilActivity.this, view)
                        .colorOrImageRes(R.color.Cprimary)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startActivity(new Intent(AccueilActivity.this, ServicesActivity.class));

                            }
                        });

            }
        });
        goProviders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CircularAnim.fullActivity(AccueilActivity.this, view)
                        .colorOrImageRes(R.color.Cprimary)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startActivity(new Intent(AccueilActivity.this, ProvidersActivity.class));

                            }
                        });

            }
        });
        goMyApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CircularAnim.fullActivity(AccueilActivity.this, view)
                        .colorOrImageRes(R.color.Cprimary)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startActivity(new Intent(AccueilActivity.this, AppointmentActivity.class));

                            }
                        });

            }
        });
    }

    @Override
    protected void onResume() {
        // Only the appointment count is re-read on resume, so a list changed while another screen
        // was in front shows its new size on return. The provider and service counts stay as set
        // in onCreate.
        app_number.setText(String.valueOf(Constant.lapp.getApp_liste().size()));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right transition is applied after the default back handling, so the toolbar
        // arrow, which calls this method, animates the same way.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.accueil_menu, menu);
        return true;
    }
    /**
     * Places a direct ACTION_CALL to the number, URI-encoded after the tel: scheme. If CALL_PHONE
     * has not been granted it does nothing: no permission request is made here and the user gets
     * no feedback.
     */
    public void callIntentResetOperateur(String callnumber){
        int permissionCheck = ActivityCompat.checkSelfPermission(AccueilActivity.this , Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(callnumber))));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item opens MapsActivity, since the item id is never checked. The superclass
        // result is then returned.
        Intent i = new Intent(this , MapsActivity.class);
        startActivity(i);
        return super.onOptionsItemSelected(item);
    }
}
