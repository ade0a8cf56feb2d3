/*
 * Shows one provider's photo, name and speciality, then walks the user through picking a service,
 * a day and a time to request an appointment with that provider. Tapping a day on the compact
 * calendar checks the network, rejects past days and hands the day to LoadHoursApi. A second path,
 * opened by setStartDate, chains the date picker, the time picker and a confirmation dialog whose
 * confirm button sends an AddWaitingAppointmentApi request. The steps share state through static
 * fields, the Constant holder and the "position10" preference. onCreate must run before the static
 * methods or either path is used, and start_date_ch is only set when a date is picked before the
 * time.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.AddWaitingAppointmentApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadServicesApi;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

/**
 * The same instance receives the add-service button click and both picker callbacks, so onDateSet
 * and onTimeSet both fill the shared start_cl.
 */
public class TakeAppFromProvider extends AppCompatActivity implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {
    private static final String TAG = "ProvidersActivity";
    /**
     * Mirrors the "position10" preference: onCreate and intiFragment store -1, onResume reads it
     * back, and onClick passes it to LoadServicesApi.
     */
    public static  int position10 = -1;
    /**
     * Holds the confirmation dialog built most recently in getStartTime; onDestroy clears it.
     */
    public static  AlertDialog alertDialog;
    static DatePickerDialog dpd;
    /**
     * Static, so it is created once and keeps the last picked date and time across screens; the
     * date picker in onCreate starts from its values.
     */
    static Calendar start_cl = Calendar.getInstance();
    static CompactCalendarView compactCalendarView;
    /**
     * Filled by getStartDate and read by getStartTime, so a date must be chosen before a time.
     */
    static String start_date_ch;
    public static LinearLayout ll_calendar;
    /**
     * Lets the static setStartDate reach a fragment manager; set in onCreate and cleared in
     * onDestroy only by the same instance.
     */
    public static Activity activity;
    Toolbar toolbar;
    int provider_position;
    String from;
    View avatar;
    LinearLayout btn_add_provider;
    TextView provider_name;
    TextView provider_speciality;
    ProvidersList providersList;
    String start_time_ch;
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    /**
     * Calendar header text, for example "mars  2024" in a French locale, with two spaces between
     * month and year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM  yyyy", Locale.getDefault());
    private boolean shouldShow = false;
    TextView date_from_calendar;
    TextView txt_service_name;

    /**
     * Resets the stored selection to -1, puts the placeholder back on Constant.txt_service_name
     * and hides the calendar. It relies on onCreate having filled ll_calendar and
     * compactCalendarView, which onDestroy sets back to null.
     */
    public static void intiFragment(){
        Constant.editor.putInt("position10", -1);
        Constant.editor.commit();
        Constant.txt_service_name.setText("Nom de service");
        ll_calendar.setVisibility(View.INVISIBLE);
        compactCalendarView.hideCalendar();
    }

    /**
     * Sets the minimum to now so earlier days cannot be chosen, then shows the shared dpd; needs
     * dpd and activity from a live onCreate.
     */
    public static void setStartDate() {
        Calendar now = Calendar.getInstance();
        dpd.setMinDate(now);
        dpd.show(activity.getFragmentManager(), "date");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_app_from_provider);
        Intent intent=getIntent();
        // Falls back to position 0 when the extra is absent.
        provider_position=intent.getIntExtra("provider_position", 0);
        from=intent.getStringExtra("from");
        Constant.fromToProvider = from;

        toolbar = (Toolbar) findViewById(R.id.take_app_from_providr_toolbar);
        Constant.provider_position = provider_position;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Called after onBackPressed so the slide-right animation applies to the closing
                // screen.
                overridePendingTransition(R.anim.slide_right_in , R.anim.slide_right_out);
            }
        });


        avatar = findViewById(R.id.provider_image_from_take_app);
        // The "from" extra picks the source list: "search" reads Constant.lspa and "tenant" reads
        // Constant.lp, each indexed by provider_position.
        if (from.equals("search")) {
            providersList = Constant.lspa.getProviders_liste().get(provider_position);
        }
        else if (from.equals("tenant")) {
            providersList = Constant.lp.getProviders_liste().get(provider_position);
        }

        // Picasso throws IllegalArgumentException for an empty path, so the placeholder drawable
        // is loaded in that case.
        try {
            Picasso
                    .with(this).load(providersList.getPhoto_path()).into(((ImageView) avatar));
        } catch (IllegalArgumentException e) {
            Picasso.with(this).load(R.drawable.doctor_placeholder).into(((ImageView) avatar));

        }


        provider_name = (TextView) findViewById(R.id.provider_name_from_take_app);
        provider_name.setText("Dr. " + providersList.getFirst_name() + " " + providersList.getLast_name());

        provider_speciality = (TextView) findViewById(R.id.provider_speciality_from_take_app);
        provider_speciality.setText(providersList.getSpeciality());

        // Must be opened before the editor is taken below and before onResume reads "position10".
        Constant.preferences = getSharedPreferences("MCUBE", MODE_PRIVATE);

        txt_service_name = (TextView) findViewById(R.id.service_name_from_provider);
        // Shows the service name kept in Constant; onResume compares this text with the
        // placeholder "Nom de service" to decide whether the calendar appears.
        txt_service_name.setText(Constant.txt_service_name_from_provider);

        // Seeded with start_cl's date; passing this routes the chosen date to onDateSet.
        dpd = DatePickerDialog.newInstance(this, start_cl.get(Calendar.YEAR), start_cl.get(Calendar.MONTH), start_cl.get(Calendar.DAY_OF_MONTH));


        Constant.editor = Constant.preferences.edit();
        // Each new screen starts with no stored selection.
        Constant.editor.putInt("position10", -1);
        Constant.editor.commit();

        // Set an instance of CompactCalendarView from the layout
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view_from_provider);

        compactCalendarView.setUseThreeLetterAbbreviation(true);

        compactCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.accent));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.saffron));

        date_from_calendar = (TextView) findViewById(R.id.date_from_provider_calendar);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_provider_calendar);
        btn_add_provider = (LinearLayout) findViewById(R.id.btn_add_service_from_provider);
        btn_add_provider.setOnClickListener(this);
        activity = this;
        date_from_calendar.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                // Without a connection, only a toast appears and no hours are loaded.
                if (!MixFunctions.test_network(TakeAppFromProvider.this)) {
                    Toast.makeText(TakeAppFromProvider.this, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                } else {

                    // Formatting and reparsing drops the time of day, so d1 and d2 are both
                    // midnight and compare by day. Example: a click on today while it is 15:30
                    // gives two equal midnights, d1.before(d2) is false, and the hours load.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE);
                    Constant.currentDateandTime = sdf.format(dateClicked);
                    Date d1 = null;
                    Date d2 = null;

                    try {
                        d1 = sdf.parse(Constant.currentDateandTime);
                        d2 = sdf.parse(sdf.format(new Date()));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // If the date is today or later
                    if (!d1.before(d2)) {
                        // The provider id is found from "first last" and the duration from the
                        // chosen service name; the flag and providerName go into Constant before
                        // LoadHoursApi is built.
                        int id_provider = MixFunctions.getProviderByNameFromProvider(providersList.getFirst_name() + " " + providersList.getLast_name());
                        int service_duration = MixFunctions.getServiceDurationByName(Constant.txt_service_name_from_provider);
                        Constant.LoadHourFromProvider = "provider";
                        Constant.providerName = providersList.getFirst_name() + " " + providersList.getLast_name();
                        // The clicked day goes in as the dd-MM-yyyy string stored in
                        // Constant.currentDateandTime.
                        LoadHoursApi lh = new LoadHoursApi(TakeAppFromProvider.this, TakeAppFromProvider.this, id_provider, service_duration, Constant.currentDateandTime, "true", "add");
                        lh.execute_load_hours();
                    } else {

                        Toast.makeText(TakeAppFromProvider.this, "veuillez choisir un date supérieur à date courant", Toast.LENGTH_LONG).show();

                    }

                }

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Keeps the header in step with the month scrolled to.
                date_from_calendar.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });


    }

    @Override
    public void onResume() {


        super.onResume();
        // Reads the stored selection again, since it may have changed while another screen was on
        // top.
        position10 = Constant.preferences.getInt("position10", -1);
        // The calendar and its tutorial appear only once a service name has replaced the
        // placeholder; until then the tutorial points at the service button.
        if (!txt_service_name.getText().toString().equals("Nom de service")) {
            ll_calendar.setVisibility(View.VISIBLE);
            compactCalendarView.setVisibility(View.VISIBLE);
            compactCalendarView.showCalendar();
            displayTutoTakeApp_calendar();
        } else {

            displayTutoTakeApp_service();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields must not keep a closed screen alive; a newer one keeps its own.
        if (activity == this) {
            activity = null;
            alertDialog = null;
            dpd = null;
            compactCalendarView = null;
            ll_calendar = null;
        }
    }


    @Override
    public void onClick(View view) {

        if (view.equals(btn_add_provider)) {

            // The request is kept in Constant.ls and given the "provider" source and the current
            // position10.
            Constant.ls = new LoadServicesApi(TakeAppFromProvider.this, TakeAppFromProvider.this, "provider", position10);
            Constant.ls.execute_load_services();

        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        // Only the date fields change here; hour and minute keep earlier values until onTimeSet.
        start_cl.set(Calendar.YEAR, year);
        start_cl.set(Calendar.MONTH, month);
        start_cl.set(Calendar.DAY_OF_MONTH, day);

        // The date string is saved before the time picker opens, so getStartTime can join it with
        // the time.
        getStartDate();
        setStartTimee();
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute, int second) {

        start_cl.set(Calendar.HOUR_OF_DAY, hour);
        start_cl.set(Calendar.MINUTE, minute);
        getStartTime();
    }

    public void getStartDate() {

        DateFormat formate = new SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE);
        start_date_ch = formate.format(start_cl.getTime());
    }

    public void setStartTimee() {

        // A 24-hour picker that opens at start_cl's hour and minute.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, start_cl.get(Calendar.HOUR_OF_DAY), start_cl.get(Calendar.MINUTE), true);

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY); //Current Hour
        int min = cal.get(Calendar.MINUTE);

        // For today the earliest time is one minute from now: at 14:30 it is 14:31, and at 14:59
        // (14+60/60, 60%60) it is 15:00. Any other day starts at 08:00.
        if (start_cl.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
                && start_cl.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && start_cl.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            tpd.setMinTime(hour + (min + 1) / 60, (min + 1) % 60, 0);
        } else {
            tpd.setMinTime(8, 0, 0);
        }
        tpd.show(getFragmentManager(), "aze");
    }


    public void getStartTime() {

        DateFormat df = new SimpleDateFormat("HH:mm", Locale.FRANCE);
        start_time_ch = df.format(start_cl.getTime());
        // Date and time strings are joined as "dd-MM-yyyy HH:mm" and converted by MixFunctions;
        // end_time adds the service's duration to that start.
        String start_time = MixFunctions.ConvertDateFromAndroidToDB(start_date_ch + " " + start_time_ch);
        int id_provider = MixFunctions.getProviderByNameFromProvider(providersList.getFirst_name() + " " + providersList.getLast_name());
        int id_service = MixFunctions.getServiceByName(Constant.txt_service_name_from_provider);
        // The booking time is taken when the dialog is built, not when it is confirmed.
        String book_time = MixFunctions.booktime();
        int duration = MixFunctions.getServiceDurationByID(id_service);
        String end_time = MixFunctions.getEndTime(start_time, duration);


        // The ids, times and names computed above are captured by the confirm listener, so the
        // summary shown matches what gets sent.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.app_detail, null);
        dialogBuilder.setView(dialogView);

        TextView txt_book_time = (TextView) dialogView.findViewById(R.id.txt_book_time);
        txt_book_time.setText("RDV prit le: " + MixFunctions.now());

        TextView txt_start_time = (TextView) dialogView.findViewById(R.id.txt_start_time);
        txt_start_time.setText("RDV pour le: " + start_date_ch + " " + start_time_ch);

        TextView txt_provider_name = (TextView) dialogView.findViewById(R.id.txt_provider_name);
        txt_provider_name.setText("Nom de Médecin: " + providersList.getFirst_name() + " " + providersList.getLast_name());



        TextView txt_service_name = (TextView) dialogView.findViewById(R.id.txt_service_name);
        txt_service_name.setText("Nom de Service: " + Constant.txt_service_name_from_provider);

        dialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });

        dialogBuilder.setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Closes the dialog, then sends the request with the logged-in id from Constant.lo
                // and the status "waiting".
                dialog.dismiss();

                AddWaitingAppointmentApi apa = new AddWaitingAppointmentApi(TakeAppFromProvider.this, TakeAppFromProvider.this, book_time, start_time, end_time, id_provider, id_service, Constant.lo.getId(), "waiting");

                apa.execute_AddWaitingAppointment();
            }

        });
        alertDialog = dialogBuilder.create();

        alertDialog.show();
        // after show, which sets a floating window back to wrap-content
        alertDialog.getWindow().setLayout(600, 400);

    }


    /**
     * Points at the service button; singleUse with its own key means this hint is shown once and
     * not repeated later.
     */
    protected void displayTutoTakeApp_service() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setShape(new RectangleShape(10, 10));

        config.setDelay(10);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(TakeAppFromProvider.this);
        sequence.setConfig(config);

        sequence.addSequenceItem(findViewById(R.id.btn_add_service_from_provider),
                "Tout d'abord vous veuillez sélectionner un service", "Suivant");

        sequence.singleUse("zzee");

        sequence.start();
    }

    /**
     * Points at the calendar block under a different singleUse key, so this hint is tracked apart
     * from the service hint.
     */
    protected void displayTutoTakeApp_calendar() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setShape(new RectangleShape(10, 10));

        config.setDelay(10);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(TakeAppFromProvider.this);
        sequence.setConfig(config);

        sequence.addSequenceItem(findViewById(R.id.ll_provider_calendar),
                "Maintenant vous choisissez un date.", "Suivant");

        sequence.singleUse("azaz");

        sequence.start();
    }

}
