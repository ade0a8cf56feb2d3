/*
 * Drives the home screen's pager page at index 2, which lists the user's appointments, and checks
 * what it shows against what the backend reports. Setup starts the servers, opens home through
 * Steps.home, switches the pager and idles, then keeps the page's static
 * PagerFragment.mRecyclerView. Tests click cards, dialogs, the past toggle and the info sheet's
 * filter buttons. They then compare the doctor names read by BookingSteps.doctors with appointment
 * ids fetched from the backend.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quadetec.rdvmedecinmulticlient.activities.AccueilActivity;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.fragments.PagerFragment;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.quadetec.rdvmedecinmulticlient.BookingSteps.doctors;
import static com.quadetec.rdvmedecinmulticlient.Steps.open;
import static com.quadetec.rdvmedecinmulticlient.BookingSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 10: all my appointments, HomeActivity page 2. */
@RunWith(RobolectricTestRunner.class)
public class AllAppointmentsTest {

    /**
     * Home activity opened in setup; the toggle and filter steps click views on it.
     */
    private HomeActivity home;
    /**
     * Page-2 list, read from the fragment's static field after the pager switch has settled.
     */
    private RecyclerView list;

    @Before
    public void page2() throws Exception {
        AppHost.startServers();
        home = Steps.home();
        ((ViewPager) home.findViewById(R.id.homeFragmentPager)).setCurrentItem(2);
        // Lets the pager build and attach the page, so the static recycler view read next belongs
        // to it.
        AppHost.idle();
        list = PagerFragment.mRecyclerView;
    }

    @Test
    public void cancelDeletesOnTheServerAndReloadsTheList() throws Exception {
        // Starting state: two current appointments, in this order.
        assertEquals(Arrays.asList("Sami Ben Salah", "Leila Trabelsi"), doctors(list));
        View card = row(list, 0);
        // Tapping the first card's confirmation control opens an AlertDialog, whose negative
        // button declines the cancel.
        card.findViewById(R.id.ll_confirmation).performClick();
        ((AlertDialog) Steps.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // Declining leaves the card's switch unchecked and the backend still holds ids 1, 2 and 3,
        // so nothing was deleted.
        assertFalse(((SwitchButton) card.findViewById(R.id.sb)).isChecked());
        assertEquals(Arrays.asList(1, 2, 3), ids());

        // The second attempt accepts, so the backend drops id 1 and only the second appointment
        // stays listed.
        card.findViewById(R.id.ll_confirmation).performClick();
        ((AlertDialog) Steps.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList(2, 3), ids());
        // The reloaded list is read through the static field again, not through the reference kept
        // in setup.
        assertEquals(Arrays.asList("Leila Trabelsi"), doctors(PagerFragment.mRecyclerView));
    }

    @Test
    public void pastToggleAndInfoSheetFilter() {
        // Each click flips between current and past appointments.
        View pastToggle = home.findViewById(R.id.past_app);
        pastToggle.performClick();
        assertEquals(Arrays.asList("Mehdi Chaabane"), doctors(list));
        // Past cards hide the cancel control; current cards show it again.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_confirmation).getVisibility());
        pastToggle.performClick();
        assertEquals(Arrays.asList("Sami Ben Salah", "Leila Trabelsi"), doctors(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_confirmation).getVisibility());

        // Each info-sheet button gives its own subset: one confirmed, one waiting, one outdated;
        // "all" lists the past one between the two current ones.
        assertEquals(Arrays.asList("Sami Ben Salah"), filter(R.id.btn_show_confirmed_app));
        assertEquals(Arrays.asList("Leila Trabelsi"), filter(R.id.btn_show_waiting_app));
        assertEquals(Arrays.asList("Mehdi Chaabane"), filter(R.id.btn_show_outdated_app));
        assertEquals(Arrays.asList("Sami Ben Salah", "Mehdi Chaabane", "Leila Trabelsi"), filter(R.id.btn_show_all_app));
    }

    @Test
    public void modifyOpensThatClinicsHome() {
        // Switching to past first makes row 0 the past appointment, whose clinic name the opened
        // home must show.
        home.findViewById(R.id.past_app).performClick();
        AccueilActivity clinic = (AccueilActivity) open(row(list, 0).findViewById(R.id.ll_modify));
        assertEquals("Polyclinique Essahel", ((TextView) clinic.findViewById(R.id.txt_company_name)).getText().toString());
    }

    /**
     * Opens the info sheet from the floating button and presses one of its buttons; the sheet must
     * dismiss itself before the list is read.
     */
    private List<String> filter(int button) {
        home.findViewById(R.id.fab_info_app).performClick();
        Dialog sheet = Steps.dialog();
        sheet.findViewById(button).performClick();
        assertFalse(sheet.isShowing());
        return doctors(list);
    }

    /**
     * Ids of user 1's appointments as the backend returns them under "app", in its order.
     */
    private static List<Integer> ids() throws Exception {
        return BookingSteps.ids("appointment/get_all_user_appointments.php?id_user=1", "app");
    }
}
