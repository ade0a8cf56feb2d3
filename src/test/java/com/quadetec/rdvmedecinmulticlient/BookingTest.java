/*
 * Books, waits for and moves appointments end to end through the app's screens, then checks the
 * rows the backend stored. Each test follows a chain of clicks with Steps.open, choosing a doctor
 * and then a service, and fires the calendar's day-click listener through BookingSteps.dayClick.
 * It then books either an hour from the free-hours dialog or a waiting-list date and time. Stored
 * rows are matched on start_datetime by appointment(), using BookingSteps.dbDay so the text
 * matches the backend's "yyyy-MM-dd HH:mm:ss" form. On each booking screen a day before today is
 * clicked first, and the toast refusing it is checked.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.activities.AccueilActivity;
import com.quadetec.rdvmedecinmulticlient.activities.ProviderProfileActivity;
import com.quadetec.rdvmedecinmulticlient.activities.SelectServiceFromProvider;
import com.quadetec.rdvmedecinmulticlient.activities.TakeAppFromProvider;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.AppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.UserAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.ModifyAppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.TakeAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.models.HoursList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;

import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.quadetec.rdvmedecinmulticlient.BookingSteps.bookHour;
import static com.quadetec.rdvmedecinmulticlient.BookingSteps.day;
import static com.quadetec.rdvmedecinmulticlient.BookingSteps.dayClick;
import static com.quadetec.rdvmedecinmulticlient.BookingSteps.dbDay;
import static com.quadetec.rdvmedecinmulticlient.Steps.open;
import static com.quadetec.rdvmedecinmulticlient.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 15 (book at a clinic), 16 (book from a doctor's profile) and 18 (move an appointment). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Compared exactly against the latest toast, so it must match the app's text character for
     * character.
     */
    private static final String PAST_DAY = "veuillez choisir un date supérieur à date courant";

    @Before
    public void servers() throws Exception {
        // Runs before every test, so each one starts with the servers up.
        AppHost.startServers();
    }

    @Test
    public void bookAtAClinic() throws Exception {
        // Clinic 1, reached from the current appointments, with its first doctor and second
        // service.
        TakeAppointmentFragment booking = doctorAndService(BookingSteps.clinic(false), 0, 1);
        assertEquals("Sami Ben Salah", text(booking, R.id.provider_name_from_appointment));
        assertEquals("Électrocardiogramme", text(booking, R.id.service_name_from_appointment));
        // day(-1) is yesterday at noon; only the refusal toast is expected, and a later day is
        // clicked next.
        dayClick(booking, R.id.compactcalendar_view, day(-1));
        assertEquals(PAST_DAY, ShadowToast.getTextOfLatestToast());

        dayClick(booking, R.id.compactcalendar_view, day(3));
        // LoadHoursApi.alertDialog is a static field that the day click fills; the first free hour
        // in its grid is 08:00.
        GridView hours = (GridView) LoadHoursApi.alertDialog.findViewById(R.id.hours_list_view);
        assertEquals("08:00", ((HoursList) hours.getAdapter().getItem(0)).getHour());
        bookHour(0);
        // Finds the row starting three days ahead at 08:00 and checks the doctor and service ids
        // saved with it.
        JSONObject stored = appointment("appointment/get_app_by_user.php?id_tenant=1&id_user=1", "app", dbDay(3, "08:00"));
        assertEquals(10, stored.getInt("id_users_provider"));
        assertEquals(2, stored.getInt("id_services"));
        // The end time is 08:15, a quarter hour after the booked start.
        assertEquals(dbDay(3, "08:15"), stored.getString("end_datetime"));
        // A successful booking starts AppointmentActivity.
        assertTrue(AppHost.next() instanceof AppointmentActivity);
        // The new booking is the third card (index 2), after the two existing ones; the expected
        // text uses the app's own date conversion, so the two formats match.
        TextView shown = (TextView) BookingSteps.row(UserAppointmentFragment.mRecyclerView, 2).findViewById(R.id.txt_start_time);
        assertEquals("RDV pour le: " + MixFunctions.ConvertDateFromDBToAndroid(dbDay(3, "08:00")), shown.getText().toString());
    }

    @Test
    public void waitingListAtAClinic() throws Exception {
        // clinic(true) opens clinic 3 from the past appointments; its second doctor and first
        // service are chosen here.
        TakeAppointmentFragment booking = doctorAndService(BookingSteps.clinic(true), 1, 0);
        assertEquals("Sonia Mejri", text(booking, R.id.provider_name_from_appointment));
        dayClick(booking, R.id.compactcalendar_view, day(3));
        // The day-3 click only opens the hours dialog; the waiting entry asks for day 4 at 09:30
        // and is stored in tenant 3's waiting list.
        BookingSteps.waitingList(booking, 4, 9, 30);
        JSONObject stored = appointment("appointment/get_waiting_list_by_id_user.php?id_tenant=3&id_user=1", "waiting", dbDay(4, "09:30"));
        assertEquals(15, stored.getInt("id_users_provider"));
        assertEquals(10, stored.getInt("id_services"));
        AppointmentActivity mine = (AppointmentActivity) AppHost.next();
        // The appointments screen opens on pager page 1, the tab the clinic tests use for waiting
        // entries.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewpager_appointment)).getCurrentItem());
    }

    @Test
    public void bookWithADoctorFoundBySearch() throws Exception {
        Constant.lapp = null;
        // The first speciality tile on home opens a list of doctors; its second row is used.
        Activity found = open(Steps.home().findViewById(R.id.ll_speciality1));
        TakeAppFromProvider booking = service(takeAppointment(((RecyclerView) found.findViewById(R.id.listview)).getChildAt(1)), 1);
        assertEquals("Dr. Mehdi Chaabane", text(booking, R.id.provider_name_from_take_app));
        assertEquals("Échographie cardiaque", text(booking, R.id.service_name_from_provider));
        // The doctor-based screen has its own calendar id, so its past-day check is separate from
        // the clinic flow's.
        dayClick(booking, R.id.compactcalendar_view_from_provider, day(-1));
        assertEquals(PAST_DAY, ShadowToast.getTextOfLatestToast());

        dayClick(booking, R.id.compactcalendar_view_from_provider, day(3));
        bookHour(0);
        // Here the first free hour is 08:30, stored under tenant 3.
        JSONObject stored = appointment("appointment/get_app_by_user.php?id_tenant=3&id_user=1", "app", dbDay(3, "08:30"));
        assertEquals(14, stored.getInt("id_users_provider"));
        assertEquals(9, stored.getInt("id_services"));
        // Booking from this screen finishes it, where the clinic flow instead opens
        // AppointmentActivity.
        assertTrue(booking.isFinishing());
    }

    @Test
    public void waitingListWithADoctorOfAClinic() throws Exception {
        // Search, then the doctor's profile, the doctor's clinic and that clinic's doctors, then
        // the second doctor's take-appointment.
        Activity found = open(Steps.home().findViewById(R.id.ll_speciality1));
        Activity profile = open(((RecyclerView) found.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.selected_provider));
        AccueilActivity clinic = (AccueilActivity) open(profile.findViewById(R.id.see_tenant_from_provider));
        Activity doctors = open(clinic.findViewById(R.id.tenant_providers));
        TakeAppFromProvider booking = takeAppointment(((ListView) doctors.findViewById(R.id.lv_providers)).getChildAt(1));
        assertEquals("Dr. Sonia Mejri", text(booking, R.id.provider_name_from_take_app));
        // Opening the service picker and pressing its up button must come back to a
        // take-appointment screen that still shows the same doctor.
        Activity services = open(booking.findViewById(R.id.btn_add_service_from_provider));
        booking = (TakeAppFromProvider) open(up((Toolbar) services.findViewById(R.id.toolbar_add_services_from_appointment)));
        assertEquals("Dr. Sonia Mejri", text(booking, R.id.provider_name_from_take_app));

        booking = service(booking, 0);
        assertEquals("Consultation générale", text(booking, R.id.service_name_from_provider));
        dayClick(booking, R.id.compactcalendar_view_from_provider, day(3));
        BookingSteps.waitingList(booking, 4, 10, 0);
        // The waiting entry for day 4 at 10:00 lands under tenant 3, with the doctor and service
        // chosen above.
        JSONObject stored = appointment("appointment/get_waiting_list_by_id_user.php?id_tenant=3&id_user=1", "waiting", dbDay(4, "10:00"));
        assertEquals(15, stored.getInt("id_users_provider"));
        assertEquals(10, stored.getInt("id_services"));
    }

    @Test
    public void moveAnAppointment() throws Exception {
        // Row 0 of clinic 1's own list opens the move screen, prefilled with that appointment's
        // doctor and service.
        open(BookingSteps.clinic(false).findViewById(R.id.tenant_my_app));
        ModifyAppointmentActivity move = (ModifyAppointmentActivity) open(BookingSteps.row(UserAppointmentFragment.mRecyclerView, 0).findViewById(R.id.ll_modify));
        assertEquals("Sami Ben Salah", text(move, R.id.provider_name_from_appointment));
        assertEquals("Consultation cardiologique", text(move, R.id.service_name_from_appointment));
        Activity doctors = open(move.findViewById(R.id.btn_add_provider_from_appointment));
        // Choosing a doctor opens its services; tapping one finishes that screen and updates the
        // move screen.
        Activity services = open(((ListView) doctors.findViewById(R.id.lv_providers_from_appointment)).getChildAt(1));
        ((ListView) services.findViewById(R.id.lv_services_from_appointment)).getChildAt(1).performClick();
        AppHost.idle();
        assertTrue(services.isFinishing());
        assertEquals("Leila Trabelsi", text(move, R.id.provider_name_from_appointment));
        assertEquals("Vaccination", text(move, R.id.service_name_from_appointment));
        dayClick(move, R.id.compactcalendar_view, day(-1));
        assertEquals(PAST_DAY, ShadowToast.getTextOfLatestToast());

        dayClick(move, R.id.compactcalendar_view, day(3));
        // On the move screen the hours dialog hides its waiting-list control.
        assertEquals(View.INVISIBLE, LoadHoursApi.alertDialog.findViewById(R.id.waiting_list).getVisibility());
        bookHour(0);
        JSONObject moved = appointment("appointment/get_app_by_user.php?id_tenant=1&id_user=1", "app", dbDay(3, "08:00"));
        // The row at the new time still has id 1, so the move changed the existing appointment
        // instead of adding one.
        assertEquals(1, moved.getInt("id"));
        assertEquals(11, moved.getInt("id_users_provider"));
        assertEquals(4, moved.getInt("id_services"));
        // The app's own lookup of appointment 1 also reports the new start.
        assertEquals(dbDay(3, "08:00"), MixFunctions.getAppById(1).getStart_datetime());
        assertTrue(move.isFinishing());
    }

    @Test
    public void aDoctorRowBoundAgainToTheChosenOneOpensNothing() {
        open(BookingSteps.clinic(false).findViewById(R.id.tenant_my_app));
        ModifyAppointmentActivity move = (ModifyAppointmentActivity) open(BookingSteps.row(UserAppointmentFragment.mRecyclerView, 0).findViewById(R.id.ll_modify));
        Activity doctors = open(move.findViewById(R.id.btn_add_provider_from_appointment));
        Activity services = open(((ListView) doctors.findViewById(R.id.lv_providers_from_appointment)).getChildAt(1));
        // Going up from services returns to the doctors list.
        doctors = open(up((Toolbar) services.findViewById(R.id.toolbar_add_services_from_appointment)));
        ListView list = (ListView) doctors.findViewById(R.id.lv_providers_from_appointment);
        // Binds position 1 into the view that shows row 0, as a recycled row would be reused; this
        // must not finish the screen or start anything.
        list.getAdapter().getView(1, list.getChildAt(0), list);
        AppHost.idle();
        assertFalse(doctors.isFinishing());
        // A null next activity means no screen was opened.
        assertNull(AppHost.next());
    }

    @Test
    public void bookingsTheServerRefusesEndTheWait() throws Exception {
        TakeAppointmentFragment booking = doctorAndService(BookingSteps.clinic(false), 0, 1);
        dayClick(booking, R.id.compactcalendar_view, day(3));
        // While this is open the backend answers with a failure body; try-with-resources ends that
        // even when an assertion fails.
        try (AutoCloseable refusing = Steps.answering("{\"success\":0}")) {
            bookHour(0);
            // A refused booking leaves no dialog open and shows the error toast; the waiting-list
            // path must end the same way.
            assertNull(Steps.dialog());
            assertEquals("Erreur est survenue ! Réessayer", ShadowToast.getTextOfLatestToast());
            BookingSteps.waitingList(booking, 4, 9, 30);
            assertNull(Steps.dialog());
        }
    }

    /** From the clinic's home: take an appointment, pick this doctor, then this service. */
    private static TakeAppointmentFragment doctorAndService(AccueilActivity clinic, int doctor, int service) {
        // Opening a doctor row leads straight to that doctor's services; the services screen
        // finishing shows that the choice was passed back.
        TakeAppointmentFragment booking = (TakeAppointmentFragment) open(clinic.findViewById(R.id.take_an_app));
        Activity doctors = open(booking.findViewById(R.id.btn_add_provider_from_appointment));
        Activity services = open(((ListView) doctors.findViewById(R.id.lv_providers_from_appointment)).getChildAt(doctor));
        ((ListView) services.findViewById(R.id.lv_services_from_appointment)).getChildAt(service).performClick();
        AppHost.idle();
        assertTrue(services.isFinishing());
        return booking;
    }

    /** From a row of a list of doctors (search results or a clinic's): the doctor's profile, then its take-appointment. */
    private static TakeAppFromProvider takeAppointment(View row) {
        // The row's selected_provider view opens the profile, and its take-appointment control
        // opens the booking screen.
        ProviderProfileActivity profile = (ProviderProfileActivity) open(row.findViewById(R.id.selected_provider));
        return (TakeAppFromProvider) open(profile.findViewById(R.id.take_an_app_from_provider));
    }

    /** The toolbar's up button. */
    private static View up(Toolbar toolbar) {
        // The navigation button is taken to be the toolbar's first ImageButton child; a toolbar
        // without one fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no up button");
    }

    /** On the doctor's take-appointment: its services load, this one is picked, back on a take-appointment. */
    private static TakeAppFromProvider service(TakeAppFromProvider booking, int service) {
        // Tapping a service row leaves the picker and returns a take-appointment screen with that
        // service set.
        SelectServiceFromProvider services = (SelectServiceFromProvider) open(booking.findViewById(R.id.btn_add_service_from_provider));
        return (TakeAppFromProvider) open(((ListView) services.findViewById(R.id.lv_services_from_appointment)).getChildAt(service));
    }

    /** The row under this key of what the backend answers to this call that starts then; fails if none. */
    private static JSONObject appointment(String call, String key, String start) throws Exception {
        // Linear scan on the exact start text, so dbDay's format must match the backend's; the
        // error lists every row to help when it fails.
        JSONArray rows = Steps.backend(call).getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("start_datetime").equals(start)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no row starting " + start + " in " + rows);
    }
}
