package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.quadetec.rdvmedecinmulticlient.activities.AccueilActivity;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.fragments.PagerFragment;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import host.AppHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/** Steps the appointment and clinic tests share. */
public class BookingSteps {

    /**
     * A clinic's home, opened from page 2's first appointment (its modify control): clinic 1 from the current
     * ones, or clinic 3 from the past ones.
     */
    public static AccueilActivity clinic(boolean past) {
        HomeActivity home = Steps.home();
        if (past) {
            home.findViewById(R.id.past_app).performClick();
        }
        return (AccueilActivity) Steps.open(row(PagerFragment.mRecyclerView, 0).findViewById(R.id.ll_modify));
    }

    /** Row i of a list, scrolled into view. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        AppHost.idle();
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The doctor of each card of the list, as shown. */
    public static List<String> doctors(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String shown = ((TextView) row(list, i).findViewById(R.id.txt_provider_name)).getText().toString();
            names.add(shown.substring(shown.indexOf(": ") + 2));
        }
        return names;
    }

    /** Today plus this many days, at noon. */
    public static Date day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTime();
    }

    /** The calendar's day click, as a tap on that day makes it. */
    public static void dayClick(Activity screen, int calendarId, Date day) {
        Object controller = ReflectionHelpers.getField(screen.findViewById(calendarId), "compactCalendarController");
        ReflectionHelpers.<CompactCalendarView.CompactCalendarViewListener>getField(controller, "listener").onDayClick(day);
        AppHost.idle();
    }

    /** Taps the hour at this position of the free-hours dialog, then confirms the summary. */
    public static void bookHour(int i) {
        GridView hours = (GridView) LoadHoursApi.alertDialog.findViewById(R.id.hours_list_view);
        hours.getAdapter().getView(i, null, hours).findViewById(R.id.hour_button).performClick();
        AppHost.idle();
        confirm(Steps.dialog());
    }

    /**
     * The hours dialog's "waiting list": its touch opens the date picker; the date, then the time are set as the
     * pickers set them, and the summary is confirmed.
     */
    public static void waitingList(Activity screen, int fromToday, int hour, int minute) {
        LoadHoursApi.alertDialog.findViewById(R.id.waiting_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppHost.idle();
        Calendar c = Calendar.getInstance();
        c.setTime(day(fromToday));
        DatePickerDialog date = (DatePickerDialog) Objects.requireNonNull(screen.getFragmentManager().findFragmentByTag("date"));
        ((DatePickerDialog.OnDateSetListener) screen).onDateSet(date, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        AppHost.idle();
        Objects.requireNonNull(screen.getFragmentManager().findFragmentByTag("aze"), "time picker");
        ((TimePickerDialog.OnTimeSetListener) screen).onTimeSet(null, hour, minute, 0);
        AppHost.idle();
        confirm(Steps.dialog());
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        AppHost.idle();
    }

    /** That day from today at that time, as the backend writes it ("yyyy-MM-dd HH:mm:ss"). */
    public static String dbDay(int fromToday, String time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(day(fromToday)) + " " + time + ":00";
    }

    /** The ids of the rows under this key of what the backend answers now to this call. */
    public static List<Integer> ids(String call, String key) throws JSONException {
        JSONArray rows = Steps.backend(call).getJSONArray(key);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            ids.add(rows.getJSONObject(i).getInt("id"));
        }
        return ids;
    }
}
