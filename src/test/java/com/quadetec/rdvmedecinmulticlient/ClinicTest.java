/*
 * Exercises clinic 1's home screen and its appointment lists against the local backend. Setup
 * opens the clinic through BookingSteps.clinic(false). Tests check its counters and tiles, the
 * call-permission gate, cancelling appointments and waiting entries, refreshing and filtering.
 * They also cover failure paths where rows have already left the server or the server cannot be
 * reached. Backend state is changed directly through Steps.backend, and lists are read through the
 * fragments' static recycler views and swipe layouts.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.activities.AccueilActivity;
import com.quadetec.rdvmedecinmulticlient.activities.MapsActivity;
import com.quadetec.rdvmedecinmulticlient.activities.ProviderProfileActivity;
import com.quadetec.rdvmedecinmulticlient.activities.ProvidersActivity;
import com.quadetec.rdvmedecinmulticlient.activities.ServicesActivity;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.AppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.UserAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.WaitingListFragment;
import com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.ModifyAppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.TakeAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.kyleduo.switchbutton.SwitchButton;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.quadetec.rdvmedecinmulticlient.BookingSteps.doctors;
import static com.quadetec.rdvmedecinmulticlient.Steps.open;
import static com.quadetec.rdvmedecinmulticlient.BookingSteps.row;
import static com.quadetec.rdvmedecinmulticlient.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: a clinic's home (AccueilActivity); job 17: my appointments at a clinic (AppointmentActivity). */
@RunWith(RobolectricTestRunner.class)
public class ClinicTest {

    /**
     * Clinic 1's home, opened in setup from the first current appointment.
     */
    private AccueilActivity clinic;

    @Before
    public void clinic1() throws Exception {
        AppHost.startServers();
        clinic = BookingSteps.clinic(false);
    }

    @Test
    public void clinicHomeCountsAndTiles() {
        assertEquals("Clinique Les Oliviers", text(clinic, R.id.txt_company_name));
        // Counters for doctors, services and appointments at this clinic.
        assertEquals("2", text(clinic, R.id.tenant_providers_number));
        assertEquals("4", text(clinic, R.id.tenant_services_number));
        assertEquals("2", text(clinic, R.id.tenant_rdv_number));

        Activity services = open(clinic.findViewById(R.id.tenant_services));
        assertTrue(services instanceof ServicesActivity);
        // The services tile lists four services, matching the counter.
        assertEquals(4, ((ListView) services.findViewById(R.id.lv_services)).getAdapter().getCount());
        assertTrue(AppHost.screen(services).contains("Consultation pédiatrique"));

        Activity doctors = open(clinic.findViewById(R.id.tenant_providers));
        assertTrue(doctors instanceof ProvidersActivity);
        ListView list = (ListView) doctors.findViewById(R.id.lv_providers);
        Activity profile = open(list.getChildAt(1).findViewById(R.id.selected_provider));
        assertTrue(profile instanceof ProviderProfileActivity);
        // The profile shows the name with a "DR." prefix.
        assertEquals("DR. Leila Trabelsi", text(profile, R.id.provider_profile_name));

        assertTrue(open(clinic.findViewById(R.id.tenant_my_app)) instanceof AppointmentActivity);
        assertTrue(open(clinic.findViewById(R.id.take_an_app)) instanceof TakeAppointmentFragment);

        Menu menu = ((Toolbar) clinic.findViewById(R.id.accueil_toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        AppHost.idle();
        MapsActivity map = (MapsActivity) AppHost.next();
        // The map container's first child holds one TextView per marker, here a single marker
        // labelled with the clinic's name.
        ViewGroup markers = (ViewGroup) ((ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map_container).getView()).getChildAt(0);
        assertEquals(1, markers.getChildCount());
        assertEquals("Clinique Les Oliviers", ((TextView) markers.getChildAt(0)).getText().toString());
    }

    @Test
    public void callClinicOnlyWithCallPermission() {
        clinic.findViewById(R.id.call_tenant).performClick();
        AppHost.idle();
        // Without CALL_PHONE granted, tapping call starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clinic.findViewById(R.id.call_tenant).performClick();
        AppHost.idle();
        // Once the permission is granted, the same tap starts an ACTION_CALL intent with the
        // clinic's tel: number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:71234567", call.getDataString());
    }

    @Test
    public void cancelAnAppointmentAndAWaitingEntry() throws Exception {
        AppointmentActivity mine = (AppointmentActivity) open(clinic.findViewById(R.id.tenant_my_app));
        assertEquals(Arrays.asList("Sami Ben Salah", "Leila Trabelsi"), doctors(UserAppointmentFragment.mRecyclerView));
        cancel(UserAppointmentFragment.mRecyclerView);
        // Cancelling row 0 leaves only id 3 for this clinic and user, and one card in the list.
        assertEquals(Collections.singletonList(3), BookingSteps.ids("appointment/get_app_by_user.php?id_tenant=1&id_user=1", "app"));
        assertEquals(Collections.singletonList("Leila Trabelsi"), doctors(UserAppointmentFragment.mRecyclerView));

        ((TabLayout) mine.findViewById(R.id.tabs_appointment)).getTabAt(1).select();
        // Tab 1 shows the waiting list; cancelling its only entry empties both the backend list
        // and the adapter.
        assertEquals(Collections.singletonList("Leila Trabelsi"), doctors(WaitingListFragment.mRecyclerView));
        cancel(WaitingListFragment.mRecyclerView);
        assertEquals(Collections.emptyList(), BookingSteps.ids("appointment/get_waiting_list_by_id_user.php?id_tenant=1&id_user=1", "waiting"));
        assertEquals(0, WaitingListFragment.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void refreshFilterAndModify() {
        AppointmentActivity mine = (AppointmentActivity) open(clinic.findViewById(R.id.tenant_my_app));
        // Adds a confirmed appointment for yesterday at 10:00 straight through the backend; the
        // space in the date becomes %20 for the query string.
        Steps.backend("appointment/add_appointment.php?start_time=" + BookingSteps.dbDay(-1, "10:00").replace(" ", "%20")
                + "&end_time=&id_provider=11&id_service=4&id_client=1&etat=confirmed&id_tenant=1");
        // Calls the private refresh listener through reflection, as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(UserAppointmentFragment.mSwipeRefreshLayout, "mListener").onRefresh();
        AppHost.idle();
        // After the refresh the new past row comes last.
        assertEquals(Arrays.asList("Sami Ben Salah", "Leila Trabelsi", "Leila Trabelsi"), doctors(UserAppointmentFragment.mRecyclerView));

        assertEquals(Collections.singletonList("Sami Ben Salah"), filter(mine, R.id.btn_show_confirmed_app));
        assertEquals(Collections.singletonList("Leila Trabelsi"), filter(mine, R.id.btn_show_waiting_app));
        // The outdated filter keeps only the appointment added above.
        assertEquals(Collections.singletonList("Leila Trabelsi"), filter(mine, R.id.btn_show_outdated_app));
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.ll_modify).performClick();
        AppHost.idle();
        assertEquals("Rendez-vous dépassez! Vous pouvez pas le modifier. ", ShadowToast.getTextOfLatestToast());
        // Modifying an outdated row shows the refusal toast and opens nothing.
        assertNull(AppHost.next());

        assertEquals(3, filter(mine, R.id.btn_show_all_app).size());
        // After "all", row 0 is a current appointment, so modifying it opens the move screen.
        assertTrue(open(row(list, 0).findViewById(R.id.ll_modify)) instanceof ModifyAppointmentActivity);
    }

    @Test
    public void cancellingOnesAlreadyGoneEndsTheWait() throws Exception {
        AppointmentActivity mine = (AppointmentActivity) open(clinic.findViewById(R.id.tenant_my_app));
        // Deletes the first appointment on the server behind the list; cancelling it then fails:
        // no dialog stays, the switch stays off and the error toast shows.
        Steps.backend("appointment/delete_appointment.php?id_app=" + BookingSteps.ids("appointment/get_app_by_user.php?id_tenant=1&id_user=1", "app").get(0));
        cancel(UserAppointmentFragment.mRecyclerView);
        assertNull(Steps.dialog());
        assertFalse(((SwitchButton) row(UserAppointmentFragment.mRecyclerView, 0).findViewById(R.id.sb)).isChecked());
        assertEquals("Erreur est survenue ! Réessayer", ShadowToast.getTextOfLatestToast());

        ((TabLayout) mine.findViewById(R.id.tabs_appointment)).getTabAt(1).select();
        // The same for the waiting list: its entry is deleted first, so the cancel leaves no
        // dialog.
        Steps.backend("appointment/delete_waiting_list.php?id_app=" + BookingSteps.ids("appointment/get_waiting_list_by_id_user.php?id_tenant=1&id_user=1", "waiting").get(0));
        cancel(WaitingListFragment.mRecyclerView);
        assertNull(Steps.dialog());
    }

    @Test
    public void refreshWithoutTheServerKeepsTheList() {
        open(clinic.findViewById(R.id.tenant_my_app));
        String server = Constant.ip_ad;
        // Port 1 on localhost, where the app's call is expected to fail; the finally block
        // restores the address even if the refresh throws, so later calls reach the real server.
        Constant.ip_ad = "127.0.0.1:1";
        try {
            // Set first, so the check below shows that the failure path turns the spinner off.
            UserAppointmentFragment.mSwipeRefreshLayout.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(UserAppointmentFragment.mSwipeRefreshLayout, "mListener").onRefresh();
            AppHost.idle();
        } finally {
            Constant.ip_ad = server;
        }
        assertFalse(UserAppointmentFragment.mSwipeRefreshLayout.isRefreshing());
        // On failure the list keeps its rows and the connection toast shows.
        assertEquals(Arrays.asList("Sami Ben Salah", "Leila Trabelsi"), doctors(UserAppointmentFragment.mRecyclerView));
        assertEquals("Veuillez vérifier votre connexion internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPastCardBoundAgainToACurrentOneShowsItsCancelControl() throws Exception {
        // One past entry is added both as an appointment and as a waiting entry, before the list
        // opens, so that it loads them.
        String past = "start_time=" + BookingSteps.dbDay(-1, "10:00").replace(" ", "%20") + "&id_provider=11&id_service=4&id_client=1&id_tenant=1";
        Steps.backend("appointment/add_appointment.php?etat=confirmed&" + past);
        Steps.backend("appointment/add_waiting_appointment.php?" + past);
        AppointmentActivity mine = (AppointmentActivity) open(BookingSteps.clinic(false).findViewById(R.id.tenant_my_app));
        // The past appointment is at index 2 behind the two current ones, and the past waiting
        // entry is at index 1.
        rebindToFirst(UserAppointmentFragment.mRecyclerView, 2);
        ((TabLayout) mine.findViewById(R.id.tabs_appointment)).getTabAt(1).select();
        rebindToFirst(WaitingListFragment.mRecyclerView, 1);
    }

    /** The card of a past row, bound to the first (current) row as a scrolled list binds it. */
    private static void rebindToFirst(RecyclerView list, int past) {
        // Takes the holder that shows a past row, whose cancel control is hidden.
        RecyclerView.ViewHolder card = list.getChildViewHolder(row(list, past));
        assertEquals(View.GONE, card.itemView.findViewById(R.id.ll_confirmation).getVisibility());
        // Binding it to current row 0 must set the control visible again rather than keep the
        // earlier GONE.
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.ll_confirmation).getVisibility());
    }

    private static void cancel(RecyclerView list) {
        // Taps the first card's cancel control and presses the dialog's positive button.
        row(list, 0).findViewById(R.id.ll_confirmation).performClick();
        BookingSteps.confirm(Steps.dialog());
    }

    private static List<String> filter(Activity mine, int button) {
        mine.findViewById(R.id.fab_info_app).performClick();
        Steps.dialog().findViewById(button).performClick();
        // Reads the activity's own recyclerView, which the sheet's buttons filter.
        return doctors((RecyclerView) mine.findViewById(R.id.recyclerView));
    }
}
