/*
 * Shows the profile of one provider taken from one of two shared lists in Constant, chosen by the
 * "from" and "position" extras of the launching intent. onCreate fills the header and contact
 * views and writes the provider's tenant id into Constant.ID_TENANT. From there the user can phone
 * the provider, load that tenant's providers, or open TakeAppFromProvider with the same origin and
 * index so it reads the same list. On first use, a two-stage tutorial highlights the call button
 * and then the two action buttons.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadProvidersApi;
import com.squareup.picasso.Picasso;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

public class ProviderProfileActivity extends AppCompatActivity implements View.OnClickListener {
    protected TextView mTextViewProfileAddress;
    protected TextView mTextViewProfileMobile;
    protected TextView mTextViewProfileEmail;
    protected TextView mTextViewProfileCity;
    /**
     * Index into whichever provider list "from" selects; it defaults to 0 when the extra is
     * missing and is forwarded unchanged to the booking screen.
     */
    int position;
    ImageView provider_profile_image;
    TextView provider_profile_name;
    TextView provider_profile_speciality;
    Toolbar toolbar;
    ProvidersList providersList;
    Button see_tenant_from_provider;
    Button take_an_app_from_provider;
    CircleButton call_provider_from_profile;
    /**
     * Filled on each tenant-button tap rather than in onCreate, so the connectivity check reflects
     * the moment of the tap.
     */
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    /**
     * Layout blocks toggled by origin: first_ll is shown only for "search", and second_ll is
     * hidden in both branches.
     */
    LinearLayout first_ll;
    RelativeLayout second_ll;
    /**
     * Origin tag from the launching intent, which must be "search" or "tenant"; it is also passed
     * on to the booking screen.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar_provider_profile);
        see_tenant_from_provider = (Button) findViewById(R.id.see_tenant_from_provider);
        see_tenant_from_provider.setOnClickListener(this);
        take_an_app_from_provider = (Button) findViewById(R.id.take_an_app_from_provider);
        take_an_app_from_provider.setOnClickListener(this);
        first_ll = (LinearLayout) findViewById(R.id.first_ll);
        second_ll = (RelativeLayout) findViewById(R.id.second_ll);
        call_provider_from_profile = (CircleButton) findViewById(R.id.call_provider_from_profile);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Finishing and then calling overridePendingTransition applies the slide-right animation
        // to the exit.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        from = intent.getStringExtra("from");
        // "search" reads the search results in Constant.lspa and shows first_ll, while "tenant"
        // reads Constant.lp and hides both blocks. Any other value leaves providersList unset, so
        // callers must send one of these two.
        if (from.equals("search")) {
            providersList = Constant.lspa.getProviders_liste().get(position);
            first_ll.setVisibility(View.VISIBLE);
            second_ll.setVisibility(View.GONE);
        } else if (from.equals("tenant")) {
            providersList = Constant.lp.getProviders_liste().get(position);
            first_ll.setVisibility(View.GONE);
            second_ll.setVisibility(View.GONE);
        }
        provider_profile_image = (ImageView) findViewById(R.id.provider_profile_image);
        provider_profile_name = (TextView) findViewById(R.id.provider_profile_name);
        provider_profile_speciality = (TextView) findViewById(R.id.provider_profile_speciality);
        mTextViewProfileAddress = (TextView) findViewById(R.id.txt_provider_address);
        mTextViewProfileMobile = (TextView) findViewById(R.id.txt_provider_mobile);
        mTextViewProfileEmail = (TextView) findViewById(R.id.txt_provider_email);
        mTextViewProfileCity = (TextView) findViewById(R.id.txt_provider_city);
        // Picasso's IllegalArgumentException for a path it rejects is caught here, and the bundled
        // placeholder is loaded instead.
        try {
            Picasso.with(this)
                    .load(providersList.getPhoto_path())
                    .placeholder(R.drawable.doctor_placeholder)
                    .into(provider_profile_image);
        } catch (IllegalArgumentException e) {
            Picasso.with(this).load(R.drawable.doctor_placeholder).into(provider_profile_image);
        }
        // For example, first name "Ali" and last name "Ben" display as "DR. Ali Ben".
        provider_profile_name.setText("DR. " + providersList.getFirst_name() + " " + providersList.getLast_name());
        provider_profile_speciality.setText(providersList.getSpeciality());
        mTextViewProfileAddress.setText(providersList.getAddress1());
        mTextViewProfileMobile.setText(providersList.getMobile());
        mTextViewProfileEmail.setText(providersList.getEmail());
        mTextViewProfileCity.setText(providersList.getCity1());
        // Publishes the provider's tenant id to shared static state as soon as the profile opens,
        // before either action button is used.
        Constant.ID_TENANT = providersList.getId_tenant();
        call_provider_from_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callIntentResetOperateur(providersList.getMobile());
            }
        });
        // Runs after every view above is bound, because the tutorial looks the buttons up by id.
        displayTutoProviderProfile();
    }

    /**
     * Starts a direct ACTION_CALL, encoding the number so characters such as "+" or spaces survive
     * in the tel: URI. Without the CALL_PHONE grant it returns silently and does not request the
     * permission.
     */
    public void callIntentResetOperateur(String callnumber) {
        if (ActivityCompat.checkSelfPermission(ProviderProfileActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(callnumber)));
            startActivity(intent);
        }
    }

    /**
     * Returning true without inflating anything leaves the toolbar with no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both action buttons share this handler, which tells them apart by view identity.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(see_tenant_from_provider)) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no connection, so the null test must come
            // before isConnectedOrConnecting.
            if ((networkInfo != null) && networkInfo.isConnectedOrConnecting()) {
                // Stores the tenant record and its id in Constant before loading, since the loader
                // starts from that shared state.
                TenantList tl = MixFunctions.getTenantbyId(providersList.getId_tenant());
                Constant.ID_TENANT = providersList.getId_tenant();
                Constant.SELECTED_TENANT = tl;
                // Replaces the shared loader that the "tenant" branch of onCreate indexes into,
                // then runs it with the "main" mode tag.
                Constant.lp = new LoadProvidersApi(this, ProviderProfileActivity.this, "main");
                Constant.lp.execute_load_providers();
            } else {
                Toast.makeText(this, "Veuillez vérifier votre connexion, svp", Toast.LENGTH_SHORT).show();
            }
        } else if (view.equals(take_an_app_from_provider)) {
            // Resets the booking screen's shared state before opening it, using a placeholder
            // service label and the "normal" hour-loading mode.
            Constant.txt_service_name_from_provider = "Nom de service";
            Constant.LoadHourFromProvider = "normal";
            Intent i = new Intent(ProviderProfileActivity.this, TakeAppFromProvider.class);
            // Passes this screen's index and origin so the booking screen resolves the same
            // provider from the same list.
            i.putExtra("provider_position", position);
            i.putExtra("from", from);
            startActivity(i);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * Builds two showcase sequences: a circle highlight on the call button, then rectangle
     * highlights on the booking and tenant buttons. Both use a delay of 10.
     */
    protected void displayTutoProviderProfile() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setShape(new CircleShape());
        config.setDelay(10);
        final MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
        sequence.setConfig(config);

        sequence.addSequenceItem(findViewById(R.id.call_provider_from_profile),
                "Vous pouvez facilement appelez le médecin directement avec cette button", "Suivant");
        // The id "aa" lets the library remember that this first sequence has been shown.
        sequence.singleUse("aa");
        sequence.start();

        final ShowcaseConfig config2 = new ShowcaseConfig();
        config2.setShape(new RectangleShape(10, 10));
        config2.setDelay(10);

        final MaterialShowcaseSequence sequence2 = new MaterialShowcaseSequence(this);

        sequence2.setConfig(config2);


        sequence2.addSequenceItem(findViewById(R.id.take_an_app_from_provider),
                "Cette button vous permet de prenez un RDV avec ce médecin ", "Suivant");

        sequence2.addSequenceItem(findViewById(R.id.see_tenant_from_provider),
                "Ou bien vous pouvez consulter où il travaille !", "Terminé");


        // sequence2 is never started directly; dismissing an item of the first sequence starts it.
        // Its singleUse id, set below, is already in place by then, because a dismissal needs a
        // user tap after this method returns.
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView materialShowcaseView, int i) {
                sequence2.start();
            }
        });
        sequence2.singleUse("tuto0"); // provide a unique id used to ensure it is only shown once
    }
}
