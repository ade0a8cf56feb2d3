/*
 * Builds one page of a tabbed pager, picked by the "pageNumber" argument that newInstance stores:
 * a home page of speciality and location shortcuts, a search form with two switches and searchable
 * spinners, a customer profile editor, or an appointment list. Every choice that starts a provider
 * search builds a LoadsearchedProvidersApi, stores it in Constant.lspa and calls
 * execute_load_providers. The profile page gets a picture from the gallery or from CameraActivity,
 * after a runtime camera permission request. Saving the profile either calls EditCustomerApi
 * directly or first uploads the picture with UploadFileToServer. Page views are kept in fields,
 * several of them static, so other classes and inner listeners can reach them.
 */
package com.quadetec.rdvmedecinmulticlient.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.squarecamera.CameraActivity;
import com.facebook.login.LoginManager;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.kennyc.bottomsheet.BottomSheet;
import com.kyleduo.switchbutton.SwitchButton;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.TenantMapActivity;
import com.quadetec.rdvmedecinmulticlient.activities.AllSpecialitiesSearch;
import com.quadetec.rdvmedecinmulticlient.adapters.AllAppointmentAdapter;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.AndroidMultiPartEntity;
import com.quadetec.rdvmedecinmulticlient.utils.Config;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.ExpandableLayout;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.utils.searchspinner.SearchableSpinner;
import com.quadetec.rdvmedecinmulticlient.webapi.editapi.EditCustomerApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadLoginApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadsearchedProvidersApi;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import net.colindodd.toggleimagebutton.ToggleImageButton;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

/**
 * Serves as the click listener for the home page shortcuts and the profile image. Each instance
 * fills only the fields of the page it inflated; the fields of the other pages stay null in that
 * instance.
 */
public class PagerFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /*Home fragment attributes start here*/
    //attributes of specialities
    TextView speciality1 ;
    /**
     * Each speciality TextView pairs with the LinearLayout around it; the layout takes the tap and
     * the TextView's text is sent as the search value.
     */
    LinearLayout llSpeciality1 ;
    TextView speciality2 ;
    LinearLayout llSpeciality2 ;
    TextView speciality3 ;
    LinearLayout llSpeciality3 ;
    TextView speciality4 ;
    LinearLayout llSpeciality4 ;
    TextView speciality5 ;
    LinearLayout llSpeciality5 ;
    TextView speciality6 ;
    LinearLayout llSpeciality6 ;
    LinearLayout allSpeciality ;


    //attributes of locations
    TextView location1 ;
    /**
     * Same pairing as the specialities. The text of the tapped row becomes the "location" search
     * value in onClick.
     */
    LinearLayout llLocation1;
    TextView location2 ;
    LinearLayout llLocation2;
    TextView location3 ;
    LinearLayout llLocation3;
    TextView location4 ;
    LinearLayout llLocation4;
    TextView location5 ;
    LinearLayout llLocation5;
    TextView location6 ;
    LinearLayout llLocation6;
    LinearLayout allLocations;

    //
    LinearLayout nearBy ;
    //
    String title ;
    /*Home fragment attributes end here*/

    /*Profile fragment atributes*/
    public static EditText edt_customer_name;
    /**
     * Static, so the profile values the user edits are reachable from the UploadFileToServer
     * callback and from outside this instance; each profile page created overwrites them.
     */
    public static EditText edt_customer_lastname;
    public static EditText edt_customer_mobile;
    public static EditText edt_customer_phone;
    public static EditText edt_customer_email;

    public static EditText edt_customer_address;
    public static EditText edt_customer_zip_code;
    public static EditText edt_customer_state;
    public static EditText edt_customer_city;

    public static EditText edt_customer_address2;
    public static EditText edt_customer_zip_code2;
    public static EditText edt_customer_state2;
    public static EditText edt_customer_city2;

    /**
     * Shows the current or newly chosen photo. onClick compares the tapped view with this field by
     * reference to open the picture dialog.
     */
    ImageView customer_image;

    /**
     * Labels whose colour the validation in UpdateCustomerFunction switches between red and black
     * to mark the failing field.
     */
    TextView txt_name;
    TextView txt_lastname;
    TextView txt_mobile;
    TextView txt_email;

    /**
     * Static path of the newly chosen photo. An empty string means no new photo, and
     * UpdateCustomerFunction then saves without uploading.
     */
    public static String picturePath = "";
    /**
     * Request codes: 3 for the gallery pick, 0 for CameraActivity, 1 for the camera permission.
     * They must stay distinct, because onActivityResult and onRequestPermissionsResult route
     * results by these values.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /*Profile fragment atributes end here */

    /*All appointment attributes start here*/

    public static RecyclerView mRecyclerView;
    /**
     * Static, so the single list can be reached from other classes. The swap listeners below
     * declare their own local adapters, so this field keeps the adapter set when the page was
     * built.
     */
    public static RecyclerView.Adapter mAdapter;
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    /*All appointment attributes end here*/
    private Point mSize;
    /**
     * Used only on logout, to edit the preferences file named by Constant.LOGIN.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FloatingActionButton fab ;



    /**
     * The page index goes into the argument bundle rather than a field, so the fragment system
     * keeps it when it recreates the fragment. Every callback that reads getArguments() depends on
     * this bundle being set.
     */
    public static PagerFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt("pageNumber", page);
        PagerFragment fragment = new PagerFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Picks the layout by page number: 0 is home, 1 is search, 3 is profile, and any other value,
     * 2 included, gets the appointment list. Each branch keeps its own views in fields or in final
     * locals captured by listeners, and calls setHasOptionsMenu so onCreateOptionsMenu runs for
     * every page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        if(getArguments().getInt("pageNumber") == 0){
            view = inflater.inflate(R.layout.home_layout, container, false);
            /*Home fragment code start here*/
            title = "1";
            //specialities attributes
            speciality1 = ((TextView) view.findViewById(R.id.speciality1)) ;
            // The IDs must exist in home_layout; a missing one leaves a null field, and the
            // setOnClickListener calls below would throw.
            llSpeciality1 = (LinearLayout) view.findViewById(R.id.ll_speciality1) ;
            speciality2 = ((TextView) view.findViewById(R.id.speciality2)) ;
            llSpeciality2 = (LinearLayout) view.findViewById(R.id.ll_speciality2) ;
            speciality3 = ((TextView) view.findViewById(R.id.speciality3)) ;
            llSpeciality3 = (LinearLayout) view.findViewById(R.id.ll_speciality3) ;
            speciality4 = ((TextView) view.findViewById(R.id.speciality4)) ;
            llSpeciality4 = (LinearLayout) view.findViewById(R.id.ll_speciality4) ;
            speciality5 = ((TextView) view.findViewById(R.id.speciality5)) ;
            llSpeciality5 = (LinearLayout) view.findViewById(R.id.ll_speciality5) ;
            speciality6 = ((TextView) view.findViewById(R.id.speciality6)) ;
            llSpeciality6 = (LinearLayout) view.findViewById(R.id.ll_speciality6) ;
            allSpeciality = (LinearLayout) view.findViewById(R.id.all_speciality);


            //locations attributes
            location1 = ((TextView) view.findViewById(R.id.location1)) ;
            llLocation1 = (LinearLayout) view.findViewById(R.id.ll_location1) ;
            location2 = ((TextView) view.findViewById(R.id.location2)) ;
            llLocation2 = (LinearLayout) view.findViewById(R.id.ll_location2) ;
            location3 = ((TextView) view.findViewById(R.id.location3)) ;
            llLocation3 = (LinearLayout) view.findViewById(R.id.ll_location3) ;
            location4 = ((TextView) view.findViewById(R.id.location4)) ;
            llLocation4 = (LinearLayout) view.findViewById(R.id.ll_location4) ;
            location5 = ((TextView) view.findViewById(R.id.location5)) ;
            llLocation5 = (LinearLayout) view.findViewById(R.id.ll_location5) ;
            location6 = ((TextView) view.findViewById(R.id.location6)) ;
            llLocation6 = (LinearLayout) view.findViewById(R.id.ll_location6) ;
            allLocations = (LinearLayout) view.findViewById(R.id.all_location);
            nearBy = (LinearLayout) view.findViewById(R.id.ll_nearby);
            // The nearby row, like the twelve shortcut rows and the two "all" rows, routes to this
            // fragment's onClick, which tells them apart by comparing views.
            nearBy.setOnClickListener(this);
            //onclick listner
            llSpeciality1.setOnClickListener(this);
            llSpeciality2.setOnClickListener(this);
            llSpeciality3.setOnClickListener(this);
            llSpeciality4.setOnClickListener(this);
            llSpeciality5.setOnClickListener(this);
            llSpeciality6.setOnClickListener(this);
            // The inner TextViews are made non-clickable so a tap reaches the LinearLayout
            // registered above rather than being taken by the text.
            speciality1.setClickable(false);
            speciality2.setClickable(false);
            speciality3.setClickable(false);
            speciality4.setClickable(false);
            speciality5.setClickable(false);
            speciality6.setClickable(false);
            allSpeciality.setOnClickListener(this);
            location1.setClickable(false);
            location2.setClickable(false);
            location3.setClickable(false);
            location4.setClickable(false);
            location5.setClickable(false);
            location6.setClickable(false);
            llLocation1.setOnClickListener(this);
            llLocation2.setOnClickListener(this);
            llLocation3.setOnClickListener(this);
            llLocation4.setOnClickListener(this);
            llLocation5.setOnClickListener(this);
            llLocation6.setOnClickListener(this);
            allLocations.setOnClickListener(this);
            setHasOptionsMenu(true);
            // Runs the three-step home tutorial; it needs the view just inflated, because it looks
            // up ll_nearby, ll_speciality1 and ll_location1 inside it.
            displayTutoHome(view);
            /*Home fragment code end here*/
        }else if(getArguments().getInt("pageNumber") == 1){
            view = inflater.inflate(R.layout.search_layout, container, false);
            /*SearchView fragment code start here*/
            /*expandable*/
            title = "2";
            // Final locals, because the anonymous listeners below capture them. They are not kept
            // in fields, so only this page's listeners can reach them.
            final ImageView validate = (ImageView) view.findViewById(R.id.validate);
            final ExpandableLayout mExpandableLayoutSpeciality = (ExpandableLayout) view.findViewById(R.id.expandablelayout);
            final ExpandableLayout mExpandableLayoutLocation = (ExpandableLayout) view.findViewById(R.id.expandablelayout2);
            final SwitchButton sb_speciality_search = (SwitchButton) view.findViewById(R.id.sb_speciality_search);
            // The switches are not clickable themselves. Tapping the row toggles the switch and
            // the expandable area together, so the switch state always matches whether the section
            // is open.
            sb_speciality_search.setClickable(false);
            final SwitchButton sb_location_search = (SwitchButton) view.findViewById(R.id.sb_location_search);
            sb_location_search.setClickable(false);
            LinearLayout ll_speciality_search = (LinearLayout) view.findViewById(R.id.ll_speciality_search);
            LinearLayout ll_location_search = (LinearLayout) view.findViewById(R.id.ll_location_search);

            // toggle() and toggleExpansion() run in the same handler; if either were called alone,
            // a checked switch could sit beside a closed section.
            ll_speciality_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sb_speciality_search.toggle();
                    mExpandableLayoutSpeciality.toggleExpansion();
                }
            });

            ll_location_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sb_location_search.toggle();
                    mExpandableLayoutLocation.toggleExpansion();
                }
            });

            // One-element arrays so the anonymous spinner listeners can change a value captured
            // from this final local. Both start at "all", which the validate check treats as no
            // choice.
            final String[] speciality = {"all"};
            final String[] location = {"all"};
            SearchableSpinner search_speciality_spinner = (SearchableSpinner) view.findViewById(R.id.search_speciality_spinner);
            search_speciality_spinner.setPositiveButton("Annuler");
            search_speciality_spinner.setTitle("Choisir une spécialité ");

            // The spinner position indexes straight into this array. The adapter is built from the
            // same array, so positions always line up.
            final String [] specialityArray = getActivity().getResources().getStringArray(R.array.Specialities);
            ArrayAdapter<String> Specialityadapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, specialityArray);
            Specialityadapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            search_speciality_spinner.setAdapter(Specialityadapter);
            search_speciality_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Stores the chosen text, not the position. The validate handler later
                    // compares it with "all".
                    speciality[0] = specialityArray[position];

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            SearchableSpinner search_location_spinner = (SearchableSpinner) view.findViewById(R.id.search_location_spinner);
            search_location_spinner.setPositiveButton("Annuler");
            search_location_spinner.setTitle("Choisir un gouvernorat ");
            search_location_spinner.setAlpha(1);
            final String [] locationArray = getActivity().getResources().getStringArray(R.array.States);
            ArrayAdapter<String> locationadapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, locationArray);
            locationadapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            search_location_spinner.setAdapter(locationadapter);
            search_location_spinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            location[0] = locationArray[position];

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


            // Checks the network first, then requires at least one spinner away from "all", then
            // picks the search values from the switches. Every call passes "both" as the mode and
            // fills an unused criterion with "all".
            validate.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(!MixFunctions.test_network(getContext())){
                        Toast.makeText(getContext(), "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                    }else {
                        // Example: speciality still "all" and location set to a region gives no
                        // toast here and goes on to the switch checks. If both are "all", the
                        // toast shows and no request is built.
                        if (speciality[0].equals("all") && location[0].equals("all")) {
                            Toast.makeText(getContext(), "Veuillez sélectionner au moins un critere de recherche.", Toast.LENGTH_LONG).show();
                        } else {
                            // Only the criteria whose switch is on are sent; a value chosen in a
                            // closed section becomes "all". If neither switch is checked, no
                            // branch matches and no search starts.
                            if (sb_speciality_search.isChecked() && sb_location_search.isChecked()) {
                                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "both", speciality[0], location[0]);
                                Constant.lspa.execute_load_providers();
                            } else if (sb_speciality_search.isChecked() && !sb_location_search.isChecked()) {
                                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "both", speciality[0], "all");
                                Constant.lspa.execute_load_providers();
                            } else if (!sb_speciality_search.isChecked() && sb_location_search.isChecked()) {
                                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "both", "all", location[0]);
                                Constant.lspa.execute_load_providers();
                            }
                        }
                    }
                }
            });
            /*SearchView fragment code end here*/

            setHasOptionsMenu(true);
        }else if(getArguments().getInt("pageNumber") == 3){
            // Profile page: loads the current customer data into the form and wires the photo
            // picker. The profile menu added in onCreateOptionsMenu holds the save action that
            // reads these fields back.
            view = inflater.inflate(R.layout.profile_layout, container, false);
            /*Profile fragment code start here*/
            customer_image = (ImageView) view.findViewById(R.id.add_profile_image);
            customer_image.setOnClickListener(this);
            setHasOptionsMenu(true);
            // Stores the screen size in mSize.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            mSize = new Point();
            display.getSize(mSize);

            /*First Address*/
            edt_customer_name=((EditText) view.findViewById(R.id.edt_name_add_cus)) ;
            edt_customer_lastname = ((EditText)view.findViewById(R.id.edt_lastname_add_cus));
            edt_customer_mobile = ((EditText)view.findViewById(R.id.edt_mobile_add_cus));
            edt_customer_phone = ((EditText)view.findViewById(R.id.edt_phone_add_cus));
            edt_customer_email = ((EditText)view.findViewById(R.id.edt_email_add_cus));

            edt_customer_address = ((EditText)view.findViewById(R.id.edt_address_add_cus));
            edt_customer_city = ((EditText)view.findViewById(R.id.edt_city_add_cus));
            edt_customer_state = ((EditText)view.findViewById(R.id.edt_state_add_cus));
            edt_customer_zip_code = ((EditText)view.findViewById(R.id.edt_zipcode_add_cus));

            /*second Address*/
            edt_customer_address2 = ((EditText)view.findViewById(R.id.edt_address2_add_cus));
            edt_customer_city2 = ((EditText)view.findViewById(R.id.edt_city2_add_cus));
            edt_customer_zip_code2 = ((EditText)view.findViewById(R.id.edt_zipcode2_add_cus));
            edt_customer_state2 = ((EditText)view.findViewById(R.id.edt_state2_add_cus));

            //textviews that would show if there any error
            txt_name = ((TextView)view.findViewById(R.id.txt_nom_add_cus));
            txt_lastname = ((TextView)view.findViewById(R.id.txt_lastname_add_cus));
            txt_mobile= ((TextView)view.findViewById(R.id.txt_mobile_add_cus));
            txt_email = ((TextView)view.findViewById(R.id.txt_email_add_cus));

            // The email field shows the login email and takes no focus, so it stays on screen
            // while the user edits the other fields. UpdateCustomerFunction still validates it.
            edt_customer_email.setFocusable(false);

            if(Constant.fileUriCustomer == null){
                // Picasso rejects an empty path: a customer without a photo gets the bitmap the
                // sign-in kept for them.
                try {
                    Picasso.with(getContext()).load(Constant.lo.getPhoto_path()).into(customer_image);
                } catch (IllegalArgumentException e) {
                    customer_image.setImageBitmap(Constant.lo.getUserBitmap());
                }
            }
            // Pre-fills every field before the user edits. The email alone comes from
            // LoadLoginApi.getEmail().
            edt_customer_name.setText(Constant.lo.getFirst_name());
            edt_customer_lastname.setText(Constant.lo.getLast_name());
            edt_customer_mobile.setText(Constant.lo.getMobile());
            edt_customer_phone.setText(Constant.lo.getPhone());
            edt_customer_email.setText(LoadLoginApi.getEmail());

            edt_customer_address.setText(Constant.lo.getAddress1());
            edt_customer_city.setText(Constant.lo.getCity1());
            edt_customer_state.setText(Constant.lo.getState1());
            edt_customer_zip_code.setText(Constant.lo.getZipcode1());

            edt_customer_address2.setText(Constant.lo.getAddress2());
            edt_customer_city2.setText(Constant.lo.getCity2());
            edt_customer_state2.setText(Constant.lo.getState2());
            edt_customer_zip_code2.setText(Constant.lo.getZipcode2());
            /*Profile fragment code end here*/

            setHasOptionsMenu(true);
        }
        else{
            // Default branch: every page number other than 0, 1 and 3 shows the appointment list,
            // starting with confirmed and waiting appointments.
            view = inflater.inflate(R.layout.all_appointment_layout, container, false);
            /*All appointment fragment code start here*/
            CardView past_app_card = (CardView) view.findViewById(R.id.past_app_card);
            past_app_card.setVisibility(View.VISIBLE);
            final LinearLayout past_app = (LinearLayout) view.findViewById(R.id.past_app);
            final TextView past_app_txt = (TextView) view.findViewById(R.id.past_app_txt);
            past_app_txt.setText("Chargez les rendez-vous dépassés");
            final ImageView past_app_img = (ImageView) view.findViewById(R.id.past_app_img);
            ToggleImageButton btn_info = (ToggleImageButton) view.findViewById(R.id.fab_info_app);
            // The info button is hidden, and the listener set here is replaced further down by the
            // bottom-sheet listener, because a view keeps only its last OnClickListener.
            btn_info.setVisibility(View.INVISIBLE);
            btn_info.setOnClickListener(this);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            // The appointment adapter is wrapped in RecyclerViewMaterialAdapter, and the list is
            // registered with MaterialViewPagerHelper, the same pairing each swap below repeats.
            mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllConfirmedAndWaitingApp(), getActivity(), getContext()));
            mRecyclerView.setAdapter(mAdapter);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
            // The label text itself holds the toggle state: each tap compares it with one of the
            // two strings, swaps the list and writes the other string. Example: the first tap sees
            // "Chargez les rendez-vous dépassés", loads outdated appointments and changes the
            // label to "Charger les rendez-vous actuels".
            past_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(past_app_txt.getText().toString().equals("Chargez les rendez-vous dépassés")){
                        past_app_txt.setText("Charger les rendez-vous actuels");
                        past_app_img.setBackgroundResource(R.drawable.nrml_app);
                        // A new adapter replaces the old one instead of changing its data.
                        // Registering again after setAdapter repeats the setup done when the page
                        // was built.
                        RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllOutDatedApp(), getActivity(), getContext()));
                        mRecyclerView.setAdapter(mAdapter);
                        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
                    }else if(past_app_txt.getText().toString().equals("Charger les rendez-vous actuels")){
                        past_app_txt.setText("Chargez les rendez-vous dépassés");
                        past_app_img.setBackgroundResource(R.drawable.past_app);
                        RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllConfirmedAndWaitingApp(), getActivity(), getContext()));
                        mRecyclerView.setAdapter(mAdapter);
                        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
                    }
                }
            });
            // Opens a bottom sheet with four filters: outdated, confirmed, waiting and all. Each
            // one swaps in a new wrapped adapter, registers the list again and dismisses the
            // sheet.
            btn_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new sheet view is inflated on every tap, so its button listeners are
                    // attached again each time it opens.
                    View app_info_view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.info_app_bottom_sheet, null);
                    BottomSheet.Builder app_info_builder = new BottomSheet.Builder(getContext());
                    app_info_builder.setView(app_info_view);
                    final BottomSheet app_info_bs = app_info_builder.create();
                    app_info_bs.show();
                    app_info_view.findViewById(R.id.btn_show_outdated_app).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllOutDatedApp(), getActivity(), getContext()));
                            mRecyclerView.setAdapter(mAdapter);
                            MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
                            app_info_bs.dismiss();
                        }
                    });

                    app_info_view.findViewById(R.id.btn_show_confirmed_app).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllConfirmedApp(), getActivity(), getContext()));
                            mRecyclerView.setAdapter(mAdapter);
                            MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
                            app_info_bs.dismiss();
                        }
                    });


                    app_info_view.findViewById(R.id.btn_show_waiting_app).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllWaitingApp(), getActivity(), getContext()));
                            mRecyclerView.setAdapter(mAdapter);
                            MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
                            app_info_bs.dismiss();
                        }
                    });


                    app_info_view.findViewById(R.id.btn_show_all_app).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The "all" choice takes the full list from Constant.laapp instead of
                            // a MixFunctions filter.
                            RecyclerView.Adapter mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(Constant.laapp.getApp_liste(), getActivity(), getContext()));
                            mRecyclerView.setAdapter(mAdapter);
                            MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
                            app_info_bs.dismiss();
                        }
                    });
                }
            });
            /*All appointment fragment code end here*/
            setHasOptionsMenu(true);
        }
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the action bar title from the title field: "1" for home and "2" for search, while
        // the other pages leave it null. The cast requires the host activity to be an
        // AppCompatActivity.
        final AppCompatActivity activity = (AppCompatActivity)getActivity();
        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only page 3 adds profile_menu, so the edit and logout items exist only while the profile
        // page contributes its menu.
        switch (getArguments().getInt("pageNumber")){
            case 3:
                inflater.inflate(R.menu.profile_menu, menu);
               super.onCreateOptionsMenu(menu, inflater);
                break ;

        }
    }

    /**
     * Save validates and submits the profile. Logout clears the stored credential, finishes the
     * host activity and starts AppIntro_Activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.edit_profile:
                UpdateCustomerFunction() ;
                break;
            case R.id.deco:
                // Constant.FBLogin selects the logout path: 0 clears the saved password, any other
                // value clears the stored Facebook id and signs out of the Facebook SDK.
                if(Constant.FBLogin == 0){
                    Constant.LOGOUT = 0 ;
                    sharedPreferences = getActivity().getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE) ;
                    editor= sharedPreferences.edit();
                    // commit() writes synchronously, so the empty password is stored before the
                    // activity finishes.
                    editor.putString(Constant.PASSWORD, "");
                    editor.commit();
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), AppIntro_Activity.class);
                    startActivity(i);
                }else{
                    Constant.LOGOUT = 0 ;
                    Constant.FBLogin = 0;
                    sharedPreferences = getActivity().getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
                    editor= sharedPreferences.edit();
                    // The stored id becomes the string "null" rather than being removed, and
                    // FBLogin is reset to 0, so the next logout takes the password path.
                    editor.putString(Constant.FBID, "null");
                    editor.commit();
                    LoginManager.getInstance().logOut();
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), AppIntro_Activity.class);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every click checks the network first, even the profile image. Taps are matched by comparing
     * the view with each field; the fields of other pages are null in this instance, and
     * equals(null) is false, so only the matching branch runs.
     */
    @Override
    public void onClick(View view) {

        if(!MixFunctions.test_network(getContext())){
            Toast.makeText(getContext(), "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
        }else {
            if (view.equals(llSpeciality1)) {
                // Each shortcut sends its displayed text with mode "speciality", so the text in
                // home_layout is the exact value searched.
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "speciality", speciality1.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llSpeciality2)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "speciality", speciality2.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llSpeciality3)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "speciality", speciality3.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llSpeciality4)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "speciality", speciality4.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llSpeciality5)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "speciality", speciality5.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llSpeciality6)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "speciality", speciality6.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if(view.equals(allSpeciality)){
                // The two "all" rows open the same AllSpecialitiesSearch screen; the "search_mode"
                // extra is 1 for specialities and 2 for locations.
                Intent i = new Intent(getActivity(), AllSpecialitiesSearch.class);
                i.putExtra("search_mode", 1);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } else if (view.equals(llLocation1)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "location", location1.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llLocation2)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "location", location2.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llLocation3)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "location", location3.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llLocation4)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "location", location4.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llLocation5)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "location", location5.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if (view.equals(llLocation6)) {
                Constant.lspa = new LoadsearchedProvidersApi(getActivity(), getContext(), "location", location6.getText().toString());
                Constant.lspa.execute_load_providers();
            } else if(view.equals(allLocations)){
                Intent i = new Intent(getActivity(), AllSpecialitiesSearch.class);
                i.putExtra("search_mode", 2);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
            else if(view.equals(nearBy)){
                // Opens TenantMapActivity with the same slide animation as the other home
                // navigation.
                Intent intent = new Intent(getActivity(), TenantMapActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } else if (view == customer_image) {
                // Dialog items come from R.array.picture_choices: index 0 opens the gallery and
                // index 1 starts the camera flow. Any other index does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Photo de provider_profile : ");
                builder.setItems(R.array.picture_choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                chooseImage();
                                break;

                            case 1: // take photo with phone
                                captureImage();

                                break;
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }

        }
    }

    /**
     * Starts a gallery pick with code 3, so onActivityResult reads the file path from the
     * MediaStore row.
     */
    private void chooseImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);

    }

    /**
     * The camera is never opened directly; the permission check decides whether launch() runs now
     * or after the user answers.
     */
    private void captureImage() {
        requestForCameraPermission() ;
    }

    /**
     * Routes by request code: 0 is a CameraActivity result, 3 is a gallery pick, 100 gets cancel
     * and fail toasts, and any other code gets a failure toast. Example: code 3 with
     * RESULT_CANCELED skips the pick branch, is not 100, and equals 3, so it shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CAMERA)
        {
            // the camera returns no data when the user backs out
            if (resultCode == Activity.RESULT_OK && data != null) {
                //get image from camera
                Uri photoUri = data.getData();
                //from uri to bitmap file with path
                picturePath = photoUri.getPath();
                //set bitmap image
                customer_image.setImageBitmap(MixFunctions.get_Reduce_bitmap_Picture(picturePath));
            }

        } else {

            // When an Image is picked
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
                // Get the Image from data
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the DATA column of the picked image, which gives a
                // file path that UploadFileToServer can open as a File.
                Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                // A gallery that gives no file path leaves the photo chosen before
                if (path == null) {
                    Toast.makeText(getContext(), "Erreur est survenue ! Réessayer", Toast.LENGTH_SHORT).show();
                    return;
                }
                picturePath = path;
                customer_image.setImageBitmap(MixFunctions.get_Reduce_bitmap_Picture(picturePath));
                return;
            }

            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

                if (resultCode == Activity.RESULT_OK) {

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // user cancelled Image capture
                    Toast.makeText(getContext(),
                            "User cancelled image capture", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    // failed to capture image
                    Toast.makeText(getContext(),
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();

                }
            } else if (requestCode != RESULT_LOAD_IMAGE) {
                // Reached only by request codes other than 0, 3 and 100.
                Toast.makeText(getContext(),
                        "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Three outcomes: already granted runs launch() at once; a rationale case shows the dialog
     * first; otherwise the system prompt opens. A grant from either prompt reaches launch()
     * through onRequestPermissionsResult.
     */
    public void requestForCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(),
                    Manifest.permission.CAMERA))
            {
                // Callback with request code is REQUEST_CAMERA_PERMISSION to get parent callback
                showPermissionRationaleDialog("Test", Manifest.permission.CAMERA);
            }else {
                // No rationale is needed, so the system prompt is shown straight away.
                requestForPermission(Manifest.permission.CAMERA);
            }
        } else {launch();}

    }

    /**
     * OK goes on to the system prompt. Cancel closes the dialog, and the camera is not opened.
     */
    private void showPermissionRationaleDialog( String message, final String permission) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    private void requestForPermission(final String permission) {
        // Every request here uses REQUEST_CAMERA_PERMISSION, the only code
        // onRequestPermissionsResult acts on.
        // Asked through the fragment, so that the answer comes back to this fragment.
        requestPermissions(new String[]{permission},REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Opens CameraActivity with code 0; its result arrives as a Uri whose path becomes
     * picturePath.
     */
    private void launch()
    {
        Intent startCustomCameraIntent = new Intent(getActivity(),CameraActivity.class);
        startActivityForResult(startCustomCameraIntent,REQUEST_CAMERA);
    }

    /**
     * Launches the camera only when exactly one result came back and it is a grant. A denial or an
     * empty result array, as when the prompt is interrupted, leaves the profile photo unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length == 1
                        && PackageManager.PERMISSION_GRANTED == grantResults[0])
                {
                    launch();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Validates in order name, last name, mobile and email, and stops at the first failure: that
     * label turns red, the others black, and focus moves to the failing field. Example: an empty
     * name and a bad email flag only the name.
     */
    void UpdateCustomerFunction() {

        String name= edt_customer_name.getText().toString();
        String last_name= edt_customer_lastname.getText().toString();
        String mobile= edt_customer_mobile.getText().toString();
        String phone= edt_customer_phone.getText().toString();



            /*test EMPTY*/
        if(edt_customer_name.getText().toString().equals("")){
            // All four labels are reset on each failure, so a red mark left by an earlier attempt
            // does not stay on a field that now passes.
            txt_email.setTextColor(Color.BLACK);
            txt_lastname.setTextColor(Color.BLACK);
            txt_mobile.setTextColor(Color.BLACK);
            txt_name.setTextColor(Color.RED);
            edt_customer_name.requestFocus();
            Toast.makeText(getContext(), "Nom est obligatoire", Toast.LENGTH_SHORT)
                    .show();
        }
        else if(edt_customer_lastname.getText().toString().equals("")){
            txt_email.setTextColor(Color.BLACK);
            txt_lastname.setTextColor(Color.RED);
            txt_mobile.setTextColor(Color.BLACK);
            txt_name.setTextColor(Color.BLACK);
            edt_customer_lastname.requestFocus();
            Toast.makeText(getContext(), "Prenom est obligatoire", Toast.LENGTH_SHORT)
                    .show();

        }
        else if(edt_customer_mobile.getText().toString().equals("") || (edt_customer_mobile.getText().toString().length()!=8 )){
            // The mobile number must be exactly 8 characters: "1234567" (7) fails, "12345678"
            // passes. Only the length is checked, not whether the characters are digits.
            txt_email.setTextColor(Color.BLACK);
            txt_lastname.setTextColor(Color.BLACK);
            txt_mobile.setTextColor(Color.RED);
            txt_name.setTextColor(Color.BLACK);
            edt_customer_mobile.requestFocus();
            Toast.makeText(getContext(), "Numero de telephone est obligatoire", Toast.LENGTH_SHORT)
                    .show();

        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(edt_customer_email.getText().toString()).matches()){
            // The check uses Android's Patterns.EMAIL_ADDRESS, so the read-only email field can
            // still block saving if the login email does not match it.
            txt_email.setTextColor(Color.RED);
            txt_lastname.setTextColor(Color.BLACK);
            txt_mobile.setTextColor(Color.BLACK);
            txt_name.setTextColor(Color.BLACK);
            edt_customer_email.requestFocus();
            Toast.makeText(getContext(), "inccorect Email", Toast.LENGTH_SHORT)
                    .show();
        }
        else{
            // With no new photo, the profile is sent now with an empty photo argument. Otherwise
            // the upload runs first, and its onPostExecute sends the profile with the path the
            // server returned.
            if(picturePath.equals(""))
            {

                String address= edt_customer_address.getText().toString();
                String city= edt_customer_city.getText().toString();
                String state= edt_customer_state.getText().toString();
                String zip_code= edt_customer_zip_code.getText().toString();


                String address2= edt_customer_address2.getText().toString();
                String city2= edt_customer_city2.getText().toString();
                String state2= edt_customer_state2.getText().toString();
                String zip_code2= edt_customer_zip_code2.getText().toString();

                // The argument order is customer id, name, last name, mobile, phone, four
                // first-address fields, four second-address fields, then the photo;
                // UploadFileToServer.onPostExecute repeats the same order.
                EditCustomerApi apa = new EditCustomerApi(getContext(),
                        Constant.lo.getId(),name, last_name, mobile, phone, address, city, state,zip_code,address2, city2, state2,zip_code2, "");
                apa.execute_EditCustomer();
            }
            else{
                new UploadFileToServer().execute();
            }
            }

    }

    /**
     * The swipe gesture on the appointment list calls this method.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Uploads the file at picturePath as a multipart POST to Config.FILE_UPLOAD_URL. The result
     * string "0" means failure; any other string is the server's body, which onPostExecute turns
     * into the photo path.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        ProgressDialog upload_dialog ;

        @Override
        protected void onPreExecute() {

            // An indeterminate dialog with no title is shown on the main thread before the upload
            // starts; both outcomes in onPostExecute dismiss it.
            upload_dialog = ProgressDialog.show(getContext(),"","Chargement de l'image...",true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread; onPostExecute receives the returned string back on the
            // main thread.
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            // Starts as "0" so any exception below, caught and ignored, still returns the failure
            // marker.
            String responseString = "0";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.FILE_UPLOAD_URL);

            try {
                // The progress listener is required by AndroidMultiPartEntity's constructor; here
                // it ignores the byte counts it receives.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {

                            }
                        });
                // The file goes in a part named "image". picturePath was set by the gallery or
                // camera result and is read here at upload time.
                File sourceFile = new File(picturePath);
                // Adding file data to http body
                entity.addPart("image", new FileBody(sourceFile));

                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // Only HTTP 200 keeps the body; any other status returns "0", even if the server
                // sent a body.
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    // Server response
                    responseString =   EntityUtils.toString(r_entity);
                } else {
                    responseString = "0";
                }

            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            } finally {
                // The connection manager is shut down in finally, so it is closed on success, on
                // an error status and after a caught exception.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }


        @Override
        protected void onPostExecute(String result) {

            // The "0" marker shows a retry toast and does not call EditCustomerApi, so nothing is
            // saved until the user saves again.
            if(result.equals("0")){
                upload_dialog.dismiss();
                Toast.makeText(getContext(), "Erreur est survenue ! Réessayer", Toast.LENGTH_SHORT).show();
            }else{
                // Drops the first five and the last two characters, then removes backslashes.
                // Example: a body of 20 characters keeps indices 5 to 17, which is 13 characters,
                // before the backslashes go.
                String src_photo = result.substring(5, result.length()-2) ;
                src_photo = src_photo.replace("\\", "") ;
                // The form is read again here, after the upload, so edits made while the dialog
                // was shown are included in the save.
                String name= edt_customer_name.getText().toString();
                String last_name= edt_customer_lastname.getText().toString();
                String mobile= edt_customer_mobile.getText().toString();
                String phone= edt_customer_phone.getText().toString();

                String address= edt_customer_address.getText().toString();
                String city= edt_customer_city.getText().toString();
                String state= edt_customer_state.getText().toString();
                String zip_code= edt_customer_zip_code.getText().toString();


                String address2= edt_customer_address2.getText().toString();
                String city2= edt_customer_city2.getText().toString();
                String state2= edt_customer_state2.getText().toString();
                String zip_code2= edt_customer_zip_code2.getText().toString();

                upload_dialog.dismiss();
                EditCustomerApi apa = new EditCustomerApi(getContext(),
                        Constant.lo.getId(),name, last_name, mobile, phone, address, city, state,zip_code,address2, city2, state2,zip_code2, src_photo);
                apa.execute_EditCustomer();

            }

            super.onPostExecute(result);

        }
    }

    /**
     * Highlights ll_nearby, ll_speciality1 and ll_location1 in turn, using a rounded rectangle and
     * a 10 ms delay. singleUse keys the sequence by an id string, so it is shown once for that id
     * and skipped later.
     */
    protected void displayTutoHome(View view) {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setShape(new RectangleShape(10,10));
        config.setDelay(10);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity());
        sequence.setConfig(config);
        sequence.addSequenceItem(view.findViewById(R.id.ll_nearby),
                "Une carte montrant tous les etablissements avec possibilité de les filtrer par distance", "Suivant");
        sequence.addSequenceItem(view.findViewById(R.id.ll_speciality1),
                "Vous pouvez aussi faire une recherche par spécialité ", "Suivant");
        sequence.addSequenceItem(view.findViewById(R.id.ll_location1),
                "Ou bien par gouvernorat", "Terminé");

        // Sets the single-use id before start(), so the sequence is checked against it when it
        // starts.
        sequence.singleUse("aaz");
        sequence.start();
    }

    /**
     * Shows a one-step hint on ll_multi_search, only when the title passed in is "2", the search
     * page's title.
     */
    protected void displayTutoMultiSearch(View view, String t) {
        if(t.equals("2")){
            ShowcaseConfig config = new ShowcaseConfig();
            config.setShape(new RectangleShape(10,10));
            config.setDelay(10);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity());
            sequence.setConfig(config);

            sequence.addSequenceItem(view.findViewById(R.id.ll_multi_search),
                    "vous pouvez faire une recherche multiple par choisissez une spécialité et un gouvernorat. ", "Terminé");

            // Here start() runs before singleUse("tuto"), the reverse of the order in
            // displayTutoHome.
            sequence.start();
            sequence.singleUse("tuto");
        }

    }


}
