/*
 * Drives the app's search entry points under Robolectric and checks what each results screen
 * lists. Each test reaches the home screen through Steps.home, which saves the seed login and
 * follows Main. It then clicks a home view and inspects the activity that Steps.open returns.
 * Lists are compared through the toString of the list built by rows, which reads one TextView from
 * each child in child order, so the order of names matters as well as which names appear. The pick
 * helper opens a spinner's dialog, filters it and clicks its first row, so each filter text must
 * put the wanted entry first.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.activities.AllSpecialitiesSearch;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.activities.SearchProvidersActivity;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6, 7 and 8: quick search, the search lists and the multi-criteria search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs before each test; every search below is answered by the servers that AppHost starts
     * here.
     */
    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void quickSearchBySpecialityAndByGovernorate() {
        HomeActivity home = Steps.home();
        // click returns whatever activity the click started, so the instanceof check below is what
        // proves a search screen opened.
        Activity results = click(home, R.id.ll_speciality1);
        assertTrue(results instanceof SearchProvidersActivity);
        // The results screen shows the chosen speciality as its action bar title.
        assertEquals("Cardiologie", ((SearchProvidersActivity) results).getSupportActionBar().getTitle());
        // The expected names come from the backend's seed data, and rows keeps child order, so a
        // change in sort order fails this line just as a missing name would.
        assertEquals("[Dr. Sami Ben Salah, Dr. Mehdi Chaabane]", rows(results, R.id.listview, R.id.provider_name).toString());
        assertEquals("[Clinique Les Oliviers, Polyclinique Essahel]", rows(results, R.id.tenant_listview, R.id.tenant_name).toString());

        // The same home activity is reused for a second quick search, by governorate this time,
        // and its results are read from the newly returned screen.
        results = click(home, R.id.ll_location5);
        assertEquals("[Dr. Mehdi Chaabane, Dr. Sonia Mejri]", rows(results, R.id.listview, R.id.provider_name).toString());
        assertEquals("[Polyclinique Essahel]", rows(results, R.id.tenant_listview, R.id.tenant_name).toString());
    }

    @Test
    public void searchWithoutResultShowsTheEmptyViews() {
        // This speciality has no provider in the seed data, so both lists must hide and their
        // empty views must appear.
        Activity results = click(Steps.home(), R.id.ll_speciality2);
        assertTrue(results instanceof SearchProvidersActivity);
        // The check is for GONE, not just for an empty list; isShown on the empty views confirms
        // they took the lists' place.
        assertEquals(View.GONE, results.findViewById(R.id.listview).getVisibility());
        assertTrue(results.findViewById(R.id.empty_view_tenant_providers).isShown());
        assertEquals(View.GONE, results.findViewById(R.id.tenant_listview).getVisibility());
        assertTrue(results.findViewById(R.id.empty_view_tenant_list).isShown());
    }

    @Test
    public void specialityListFiltersAsYouTypeAndATapSearches() {
        Activity list = click(Steps.home(), R.id.all_speciality);
        assertTrue(list instanceof AllSpecialitiesSearch);
        // The filter ignores case: upper-case LOGIE still matches every speciality whose name ends
        // in logie.
        type(list, "LOGIE");
        assertEquals("[Cardiologie, Dermatologie, Ophtalmologie, Gynécologie, Neurologie, Radiologie]", shown(list).toString());
        // A filter with no match leaves the list with no children, so shown gives [].
        type(list, "xyz");
        assertEquals("[]", shown(list).toString());
        type(list, "neuro");
        assertEquals("[Neurologie]", shown(list).toString());

        // tapFirstRow clicks child 0 of the filtered list, here Neurologie, the only match, and
        // returns the results screen it opened.
        Activity results = tapFirstRow(list);
        assertEquals("Neurologie", ((SearchProvidersActivity) results).getSupportActionBar().getTitle());
        assertEquals("[Dr. Youssef Karray]", rows(results, R.id.listview, R.id.provider_name).toString());
    }

    @Test
    public void governorateListSearchesByLocation() {
        Activity list = click(Steps.home(), R.id.all_location);
        assertEquals("Recherche par gouvernorat", ((TextView) list.findViewById(R.id.search_type_toolbar_title)).getText().toString());
        // A partial, lower-case fragment narrows the governorate list to Sfax alone, so the row
        // tapped below is Sfax.
        type(list, "sfa");
        assertEquals("[Sfax]", shown(list).toString());

        Activity results = tapFirstRow(list);
        assertEquals("[Dr. Youssef Karray, Dr. Nadia Ferchichi]", rows(results, R.id.listview, R.id.provider_name).toString());
        assertEquals("[Centre Médical El Bassatine]", rows(results, R.id.tenant_listview, R.id.tenant_name).toString());
    }

    @Test
    public void multiCriteriaSearchUsesTheCriteriaSwitchedOn() {
        HomeActivity home = Steps.home();
        // Each criterion has a switch row that is clicked on before its spinner is set, and the
        // search uses only the criteria switched on.
        home.findViewById(R.id.ll_speciality_search).performClick();
        pick(home.findViewById(R.id.search_speciality_spinner), "cardio");
        home.findViewById(R.id.ll_location_search).performClick();
        // pick takes the first match for the typed text, so each fragment must put the intended
        // entry first in the dialog's list.
        pick(home.findViewById(R.id.search_location_spinner), "sous");

        Activity results = click(home, R.id.validate);
        // A multi-criteria search gives its results a generic title instead of a criterion name.
        assertEquals("Résultats de recherche", ((SearchProvidersActivity) results).getSupportActionBar().getTitle());
        assertEquals("[Dr. Mehdi Chaabane]", rows(results, R.id.listview, R.id.provider_name).toString());

        // the governorate is still picked, but its switch is off again
        home.findViewById(R.id.ll_location_search).performClick();
        // This result equals the Cardiologie quick search above, which shows that the location
        // choice was ignored once its switch was off.
        results = click(home, R.id.validate);
        assertEquals("[Dr. Sami Ben Salah, Dr. Mehdi Chaabane]", rows(results, R.id.listview, R.id.provider_name).toString());
    }

    @Test
    public void multiCriteriaSearchWithNothingChosenOnlyWarns() {
        HomeActivity home = Steps.home();
        // With no switch on, validate only shows a toast, and AppHost.next being null below shows
        // that no screen was started.
        home.findViewById(R.id.validate).performClick();
        AppHost.idle();
        assertEquals("Veuillez sélectionner au moins un critere de recherche.", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }

    /** Clicks this view of the screen and returns the screen the app opens. */
    static Activity click(Activity screen, int id) {
        // Steps.open performs the click, calls AppHost.idle, and then returns AppHost.next(), the
        // screen that the click started.
        return Steps.open(screen.findViewById(id));
    }

    /** The texts of view rowText in each row of this list, in order. */
    static List<String> rows(Activity screen, int list, int rowText) {
        List<String> out = new ArrayList<>();
        // The list is read as a plain ViewGroup, so only rows that currently exist as child views
        // are counted, not every adapter item.
        ViewGroup group = (ViewGroup) screen.findViewById(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child must hold a TextView with id rowText; a row without one makes getText
            // throw a NullPointerException.
            out.add(((TextView) group.getChildAt(i).findViewById(rowText)).getText().toString());
        }
        return out;
    }

    /**
     * Sets the search field's text, which the screen filters on as it changes, and idles so that
     * the filtered list is rebuilt before shown reads it.
     */
    private static void type(Activity list, String text) {
        ((EditText) list.findViewById(R.id.search)).setText(text);
        AppHost.idle();
    }

    /**
     * These are the rows of the filter list, read from each row's search_text view.
     */
    private static List<String> shown(Activity list) {
        return rows(list, R.id.search_list_view, R.id.search_text);
    }

    /**
     * Taps row 0 of the filtered list; if the filter left no rows, getChildAt gives null and the
     * click in Steps.open throws.
     */
    private static Activity tapFirstRow(Activity list) {
        return Steps.open(((ListView) list.findViewById(R.id.search_list_view)).getChildAt(0));
    }

    /** Opens the spinner's pick list, searches it and picks the first match. */
    private static void pick(View spinner, String search) {
        AppHost.idle();
        spinner.performClick();
        // Steps.dialog returns the latest dialog only while it is showing, so a spinner that
        // opened none gives null and the next line throws.
        Dialog dialog = Steps.dialog();
        // The dialog's views are not looked up by id; find walks its decor view for the first
        // EditText here and the first ListView below.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(search);
        AppHost.idle();
        ListView matches = find(dialog.getWindow().getDecorView(), ListView.class);
        // performItemClick on child 0 chooses the first match left after filtering, passing 0 as
        // the id rather than the row's adapter id.
        matches.performItemClick(matches.getChildAt(0), 0, 0);
        AppHost.idle();
    }

    /**
     * Searches depth-first, the parent before its children and children in index order, and
     * returns the first view of type cls or null; the root itself can match.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
