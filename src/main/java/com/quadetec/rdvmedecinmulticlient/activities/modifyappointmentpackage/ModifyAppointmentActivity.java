/*
 * Lets the user change an existing appointment. It reads "app_id" from the intent, looks up the
 * appointment, and fills the shared provider and service TextViews in Constant with that
 * appointment's provider and service names. It then shows a month calendar. Tapping today or a
 * later day loads the available hours for the displayed provider, service duration and date
 * through LoadHoursApi; an earlier day only shows a toast. The provider row opens
 * SelectProviderFromModifyAppointment, and onResume reads back the picker positions that onCreate
 * resets to -1 in the "MCUBE" preferences.
 */
package com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.providerfrommodifyapp.SelectProviderFromModifyAppointment;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.models.UserAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModifyAppointmentActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    LinearLayout btn_add_provider;
    public static Activity activity;
    static CompactCalendarView compactCalendarView;
    public static LinearLayout ll_calendar;
    /**
     * -1 means nothing is selected. onResume reloads this value from preferences.
     */
    public static int position3 = -1;
    public static int position4 = -1;
    static Calendar start_cl = Calendar.getInstance();
    TextView date_from_calendar;
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    /**
     * Formats the month header shown above the calendar in the default locale; the pattern
     * contains two spaces between month and year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM  yyyy", Locale.getDefault());
    private boolean shouldShow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_app_layout);
        // The starting intent must carry extras. If the "app_id" key is missing, getInt yields 0.
        Constant.id_mod_app = getIntent().getExtras().getInt("app_id");
        // Used at the end of onCreate to fill in the provider and service names, so the id must
        // match a known appointment.
        UserAppointmentsList app = MixFunctions.getAppById(Constant.id_mod_app);
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_services_from_appointment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide-right animation mirrors the slide-left one used when onClick opens the
                // provider picker.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

            }
        });
        preferences = getSharedPreferences("MCUBE", MODE_PRIVATE);
        Constant.txt_provider_name = (TextView) findViewById(R.id.provider_name_from_appointment);
        Constant.txt_service_name = (TextView) findViewById(R.id.service_name_from_appointment);
        // Both positions are reset to -1 and written with commit, which saves synchronously, so a
        // selection from an earlier modification is not read back by onResume.
        editor = preferences.edit();
        editor.putInt("position3", -1);
        editor.putInt("position4", -1);
        editor.commit();
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.accent));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.saffron));
        date_from_calendar = (TextView) findViewById(R.id.date_from_calendar);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        btn_add_provider = (LinearLayout) findViewById(R.id.btn_add_provider_from_appointment);
        btn_add_provider.setOnClickListener(this);

        // Sets the header to the current month before any scrolling; onMonthScroll updates it
        // later.
        date_from_calendar.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // The day is stored as dd-MM-yyyy text in Constant.currentDateandTime and sent in
                // that form to LoadHoursApi.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE);
                Constant.currentDateandTime = sdf.format(dateClicked);
                Date start = null;
                Date end = null;
                try {
                    // Formatting and then parsing both the clicked day and now drops the time of
                    // day. Tapping today therefore gives start equal to end, so start.before(end)
                    // is false and the hours load.
                    String now = sdf.format(new Date());
                    start = sdf.parse(Constant.currentDateandTime);
                    end = sdf.parse(now);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!start.before(end)) {
                    // The ids come from the names currently shown in the shared TextViews, so a
                    // provider or service changed in the picker is used instead of the original
                    // one.
                    int id_provider = MixFunctions.getProviderByName(Constant.txt_provider_name.getText().toString());
                    int service_duration = MixFunctions.getServiceDurationByName(Constant.txt_service_name.getText().toString());
                    // Passes this activity twice, along with the provider id, the service
                    // duration, the chosen date and the flags "true" and "edit".
                    LoadHoursApi lh = new LoadHoursApi(ModifyAppointmentActivity.this, ModifyAppointmentActivity.this, id_provider, service_duration, Constant.currentDateandTime, "true", "edit");
                    lh.execute_load_hours();
                } else {
                    Toast.makeText(ModifyAppointmentActivity.this, "veuillez choisir un date supérieur à date courant", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                date_from_calendar.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });
        // The calendar is shown right away because the provider and service names are filled in
        // from the appointment just below.
        ll_calendar.setVisibility(View.VISIBLE);
        compactCalendarView.setVisibility(View.VISIBLE);
        compactCalendarView.showCalendar();

        // Calls getProviderById twice, once for the first name and once for the last name, and
        // joins the two with a space.
        String provider_name = MixFunctions.getProviderById(app.getId_users_providers()).getFirst_name() + " " + MixFunctions.getProviderById(app.getId_users_providers()).getLast_name();
        ServicesList service = MixFunctions.getServiceById(app.getId_services());
        Constant.txt_provider_name.setText(provider_name);
        Constant.txt_service_name.setText(service.getName());


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads back the positions the picker may have saved, defaulting to -1.
        position3 = preferences.getInt("position3", -1);
        position4 = preferences.getInt("position4", -1);
        // The calendar is shown only when neither TextView still holds its placeholder text, "Nom
        // de medecin" or "Nom de service".
        if (!Constant.txt_provider_name.getText().toString().equals("Nom de medecin") && !Constant.txt_service_name.getText().toString().equals("Nom de service")) {
            ll_calendar.setVisibility(View.VISIBLE);
            compactCalendarView.setVisibility(View.VISIBLE);
            compactCalendarView.showCalendar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_add_provider)) {
            // Passes the current provider position, or -1 if none is selected, to the picker.
            Intent i = new Intent(this, SelectProviderFromModifyAppointment.class);
            i.putExtra("position3", position3);
            startActivity(i);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }
}
