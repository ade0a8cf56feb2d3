/*
 * Books an appointment in three steps: the user picks a provider and a service on other screens,
 * then taps a day on the compact calendar, and a day of today or later loads that day's hours
 * through LoadHoursApi. A second path chains the date picker and the time picker, which fill
 * start_cl one after the other, and then shows a confirmation dialog whose Confirmer button sends
 * a waiting appointment through AddWaitingAppointmentApi. State is shared through static fields
 * and through Constant (preferences, editor, the provider and service labels). For that reason
 * intiFragment and setStartDate only work after onCreate has assigned them. The preference keys
 * position3 and position4 hold the selected rows, and -1 means no selection.
 */
package com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.providerfromappointment.SelectProviderFromAppointment;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.AddWaitingAppointmentApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TakeAppointmentFragment extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * These mirror the preference values read in onResume, with -1 meaning nothing is selected;
     * position3 is passed on to the provider list so it can show the current row as checked.
     */
    public static int position3 = -1;
    public static int position4 = -1;
    static CompactCalendarView compactCalendarView;
    static DatePickerDialog dpd;
    public static LinearLayout ll_calendar;
    private static final String TAG = "ProvidersActivity";
    LinearLayout btn_add_provider;
    public static Activity activity;
    /**
     * Collects the chosen date in onDateSet and then the chosen time in onTimeSet; it is static,
     * so its value outlives this instance.
     */
    static Calendar start_cl = Calendar.getInstance();
    TextView date_from_calendar;
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM  yyyy", Locale.getDefault());
    private boolean shouldShow = false;
    public static AlertDialog alertDialog;
    static String start_date_ch;
    String start_time_ch;
    Toolbar toolbar;
    /**
     * Resets the stored selection and the labels, then hides the calendar. It depends on onCreate
     * having assigned the static views and the Constant fields.
     */
    static public void intiFragment(){
        Constant.editor.putInt("position3", -1);
        Constant.editor.putInt("position4", -1);
        Constant.editor.commit();
        Constant.txt_provider_name.setText("Nom de medecin");
        Constant.txt_service_name.setText("Nom de service");

        // The calendar stays hidden until onResume finds both a provider and a service chosen
        // again.
        ll_calendar.setVisibility(View.INVISIBLE);
        compactCalendarView.hideCalendar();

    }

    /**
     * Today is the earliest selectable day. The picker is shown on the static activity's fragment
     * manager, so onCreate must already have built dpd and set activity.
     */
    public static void setStartDate() {
        Calendar now = Calendar.getInstance();
        dpd.setMinDate(now);
        dpd.show(activity.getFragmentManager(), "date");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_appointment_layout);

        toolbar = (Toolbar) findViewById(R.id.take_app_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The preferences and labels are kept in Constant so that the selection screens can write
        // the chosen provider and service back into this screen.
        Constant.preferences = getSharedPreferences("MCUBE",
                Context.MODE_PRIVATE);
        Constant.txt_provider_name = (TextView) findViewById(R.id.provider_name_from_appointment);
        Constant.txt_service_name = (TextView) findViewById(R.id.service_name_from_appointment);
        // The picker opens on start_cl's date and reports its result to this activity's onDateSet.
        dpd = DatePickerDialog.newInstance(TakeAppointmentFragment.this, start_cl.get(Calendar.YEAR), start_cl.get(Calendar.MONTH),
                start_cl.get(Calendar.DAY_OF_MONTH));
        Constant.editor = Constant.preferences.edit();
        // Each creation clears any earlier selection, so a new booking starts with no provider or
        // service row chosen.
        Constant.editor.putInt("position3", -1);
        Constant.editor.putInt("position4", -1);
        Constant.editor.commit();

        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.accent));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.saffron));
        date_from_calendar = (TextView) findViewById(R.id.date_from_calendar);

        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);

        btn_add_provider = (LinearLayout) findViewById(R.id.btn_add_provider_from_appointment);
        btn_add_provider.setOnClickListener(this);

        // Static reference used by setStartDate to reach a fragment manager.
        activity = this;
        date_from_calendar.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                if (!MixFunctions.test_network(TakeAppointmentFragment.this)) {
                    Toast.makeText(TakeAppointmentFragment.this, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                } else {
                    // Both the clicked day and today are formatted to dd-MM-yyyy and parsed back,
                    // which drops the time of day so only whole days are compared. For example, a
                    // click on 05-03-2024 and a current time of 05-03-2024 14:30 both become
                    // midnight of 05-03, so d1.before(d2) is false and today is accepted.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE);
                    // The chosen day is kept in Constant as a string and is also passed to
                    // LoadHoursApi below.
                    Constant.currentDateandTime = sdf.format(dateClicked);
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        String now = sdf.format(new Date());
                        d1 = sdf.parse(Constant.currentDateandTime);
                        d2 = sdf.parse(now);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (!d1.before(d2)) {
                        // The provider id and service duration are looked up from the texts
                        // currently shown in the two labels.
                        int id_provider = MixFunctions.getProviderByName(Constant.txt_provider_name.getText().toString());
                        int service_duration = MixFunctions.getServiceDurationByName(Constant.txt_service_name.getText().toString());
                        LoadHoursApi lh = new LoadHoursApi(TakeAppointmentFragment.this, TakeAppointmentFragment.this, id_provider, service_duration, Constant.currentDateandTime, "true", "add");
                        lh.execute_load_hours();
                    } else {

                        Toast.makeText(TakeAppointmentFragment.this, "veuillez choisir un date supérieur à date courant", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                date_from_calendar.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs again on return from the selection screens, which write the chosen rows into the
        // shared preferences.
        position3 = Constant.preferences.getInt("position3", -1);
        position4 = Constant.preferences.getInt("position4", -1);
        // The calendar is shown only when both labels differ from their placeholder texts.
        if (!Constant.txt_provider_name.getText().toString().equals("Nom de médecin")
                && !Constant.txt_service_name.getText().toString().equals("Nom de service")) {
            ll_calendar.setVisibility(View.VISIBLE);
            compactCalendarView.setVisibility(View.VISIBLE);
            compactCalendarView.showCalendar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_add_provider)) {
            Intent i = new Intent(this, SelectProviderFromAppointment.class);
            // Passes the current provider row so the list can mark it as checked.
            i.putExtra("position3", position3);
            startActivity(i);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects. After the date is stored, it is
     * formatted and the time picker opens at once.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        start_cl.set(Calendar.YEAR, year);
        start_cl.set(Calendar.MONTH, monthOfYear);
        start_cl.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        getStartDate();
        setStartTimee();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // The second argument is not stored; only hours and minutes are used later, through the
        // HH:mm format.
        start_cl.set(Calendar.HOUR_OF_DAY, hourOfDay);
        start_cl.set(Calendar.MINUTE, minute);

        getStartTime();
    }

    /**
     * Stores the chosen date as dd-MM-yyyy in the static start_date_ch, which getStartTime joins
     * with the time.
     */
    public void getStartDate() {
        DateFormat formate = new SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE);
        start_date_ch = formate.format(start_cl.getTime());
    }

    public void setStartTimee() {

        // The picker opens at start_cl's current hour and minute in 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                TakeAppointmentFragment.this,
                start_cl.get(Calendar.HOUR_OF_DAY),
                start_cl.get(Calendar.MINUTE),
                true
        );
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // Today: only allow times after now; other days: from 08:00
        if (start_cl.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
                && start_cl.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && start_cl.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {

            // The earliest allowed time is one minute after now, and the minute carries into the
            // hour. At 10:20 this gives 10:21, and at 10:59, (59+1)/60 adds one hour and (59+1)%60
            // gives minute 0, so the result is 11:00.
            tpd.setMinTime(hour + (min + 1) / 60, (min + 1) % 60, 0);
        } else {
            tpd.setMinTime(8, 0, 0);

        }

        tpd.show(getFragmentManager(), "aze");
    }

    /**
     * Joins the stored date and time into one string and converts it with
     * ConvertDateFromAndroidToDB. It then resolves the provider and service ids from the labels,
     * derives the end time from the service duration, and shows a summary dialog.
     */
    public void getStartTime() {
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.FRANCE);
        start_time_ch = df.format(start_cl.getTime());
        String start_time = MixFunctions.ConvertDateFromAndroidToDB(start_date_ch + " " + start_time_ch);
        int id_provider = MixFunctions.getProviderByName(Constant.txt_provider_name.getText().toString());
        int id_service = MixFunctions.getServiceByName(Constant.txt_service_name.getText().toString());
        // The booking time is captured when the dialog is built, not when the user confirms.
        final String book_time = MixFunctions.booktime();
        int duration = MixFunctions.getServiceDurationByID(id_service);
        // The end time is the start time plus the service duration, as computed by getEndTime.
        final String end_time = MixFunctions.getEndTime(start_time, duration);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TakeAppointmentFragment.this, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        // The dialog only displays the summary; nothing is sent until Confirmer is pressed.
        View dialogView = inflater.inflate(R.layout.app_detail, null);
        dialogBuilder.setView(dialogView);
        TextView txt_book_time = (TextView) dialogView.findViewById(R.id.txt_book_time);
        txt_book_time.setText("RDV prit le: " + MixFunctions.now());
        TextView txt_start_time = (TextView) dialogView.findViewById(R.id.txt_start_time);
        txt_start_time.setText("RDV pour le: " + start_date_ch + " " + start_time_ch);
        TextView txt_provider_name = (TextView) dialogView.findViewById(R.id.txt_provider_name);
        txt_provider_name.setText("Nom de Médecin: " + Constant.txt_provider_name.getText().toString());
        TextView txt_service_name = (TextView) dialogView.findViewById(R.id.txt_service_name);
        txt_service_name.setText("Nom de Service: " + Constant.txt_service_name.getText().toString());
        dialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
               dialog.dismiss();
               // Sends the appointment with status "waiting" and the id from Constant.lo as the
               // patient.
               AddWaitingAppointmentApi apa = new AddWaitingAppointmentApi(TakeAppointmentFragment.this, TakeAppointmentFragment.this, book_time, start_time, end_time, id_provider, id_service, Constant.lo.getId(), "waiting");
               apa.execute_AddWaitingAppointment();
           }
       });
        // Kept in a static field so the dialog can be reached without this instance.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // after show, which sets a floating window back to wrap-content
        alertDialog.getWindow().setLayout(600, 400);
    }

}
