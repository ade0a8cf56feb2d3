/*
 * Robolectric tests of MixFunctions' static helpers. Some are pure: date format conversion,
 * end-time arithmetic, the cancellation cutoff, hour-reply parsing and URL encoding. The rest look
 * things up in Constant's lists, which load() fills through the app's own loaders before those
 * tests assert. Missing entries come back as null from the object lookups and as -1 from the
 * name-to-id lookups. map() projects rows to one field so whole lists compare against List.of in
 * order.
 */
package com.quadetec.rdvmedecinmulticlient;

import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.models.AllAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.models.HoursList;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.models.UserAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadSettingsApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadsearchedProvidersApi;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MixFunctionsTest {

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    /**
     * Constant's lists as the app's own loaders fill them from the backend: the seed customer signed in (clinics, all his
     * appointments), then clinic 1 (doctors 10 and 11, services 1-4, the links, his appointments there), then a search
     * for cardiologists (doctor 10 of clinic 1, doctor 14 of clinic 3).
     */
    private static void load() {
        // Steps.home signs in first; ID_TENANT must be 1 before the settings load so clinic 1's
        // data is fetched.
        HomeActivity home = Steps.home();
        Constant.ID_TENANT = 1;
        new LoadSettingsApi(home, home, "main").execute_load_settings();
        AppHost.idle();
        // The search loader is kept in Constant.lspa because searchedTenantsAreDistinct reads its
        // provider list later.
        Constant.lspa = new LoadsearchedProvidersApi(home, home, "speciality", "Cardiologie");
        Constant.lspa.execute_load_providers();
        AppHost.idle();
    }

    private static <T> List<Object> map(List<T> rows, Function<T, Object> field) {
        return rows.stream().map(field).collect(Collectors.toList());
    }

    @Test
    public void datesConvertBothWaysAndEndTime() {
        // Android form dd-MM-yyyy HH:mm and database form yyyy-MM-dd HH:mm:ss convert both ways.
        // getEndTime adds minutes across midnight: 23:45 on the 5th plus 30 gives 00:15 on the
        // 6th.
        assertEquals("2024-03-05 14:30:00", MixFunctions.ConvertDateFromAndroidToDB("05-03-2024 14:30"));
        assertEquals("05-03-2024 14:30", MixFunctions.ConvertDateFromDBToAndroid("2024-03-05 14:30:00"));
        assertEquals("2024-03-06 00:15:00", MixFunctions.getEndTime("2024-03-05 23:45:00", 30));
    }

    @Test
    public void cancelOnlyBeforeTheStart() {
        // Times one hour after and one hour before now are formatted as database dates: the future
        // start may be cancelled, the past one may not.
        SimpleDateFormat db = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        assertTrue(MixFunctions.CancelApp(db.format(new Date(now + 3600000))));
        assertFalse(MixFunctions.CancelApp(db.format(new Date(now - 3600000))));
    }

    @Test
    public void appointmentsFilterByEtat() {
        load();
        // The all-appointments lists split ids 1 (confirmed), 3 (waiting) and 2 (outdated). The
        // clinic-1 lists hold 1 and 3 but no outdated one.
        assertEquals(List.of(1, 3), map(MixFunctions.getAllConfirmedAndWaitingApp(), AllAppointmentsList::getId));
        assertEquals(List.of(1), map(MixFunctions.getAllConfirmedApp(), AllAppointmentsList::getId));
        assertEquals(List.of(3), map(MixFunctions.getAllWaitingApp(), AllAppointmentsList::getId));
        assertEquals(List.of(2), map(MixFunctions.getAllOutDatedApp(), AllAppointmentsList::getId));
        assertEquals(List.of(1), map(MixFunctions.getConfirmedApp(), UserAppointmentsList::getId));
        assertEquals(List.of(3), map(MixFunctions.getWaitingApp(), UserAppointmentsList::getId));
        assertEquals(List.of(), map(MixFunctions.getOutDatedApp(), UserAppointmentsList::getId));
    }

    @Test
    public void lookupsByIdNameAndPosition() {
        load();
        assertEquals("waiting", MixFunctions.getAppById(3).getEtat());
        // Id 2, the outdated appointment, is not found and gives null.
        assertNull(MixFunctions.getAppById(2));
        assertEquals("Leila", MixFunctions.getProviderById(11).getFirst_name());
        // Doctor 14 belongs to clinic 3, so clinic 1's doctors do not contain him.
        assertNull(MixFunctions.getProviderById(14));
        assertEquals(10, MixFunctions.getProviderByName("Sami Ben Salah"));
        assertEquals(-1, MixFunctions.getProviderByName("Mehdi Chaabane"));
        // fromToProvider chooses the list searched: "search" finds doctor 14 among the search
        // results, "tenant" does not.
        Constant.fromToProvider = "search";
        assertEquals(14, MixFunctions.getProviderByNameFromProvider("Mehdi Chaabane"));
        Constant.fromToProvider = "tenant";
        assertEquals(-1, MixFunctions.getProviderByNameFromProvider("Mehdi Chaabane"));

        assertEquals("Vaccination", MixFunctions.getServiceById(4).getName());
        // Name lookups return the service id, 2 here, and durations come back in minutes, 15 for
        // both lookups.
        assertEquals(2, MixFunctions.getServiceByName("Électrocardiogramme"));
        assertEquals(15, MixFunctions.getServiceDurationByName("Électrocardiogramme"));
        assertEquals(15, MixFunctions.getServiceDurationByID(4));
        // Provider 1 offers services 3 and 4. Argument 0 of the FromProvider variant yields
        // services 1 and 2, and argument 1 yields none.
        assertEquals(List.of(3, 4), map(MixFunctions.getServiceByProvider(1), ServicesList::getId));
        assertEquals(List.of(1, 2), map(MixFunctions.getServiceByProviderFromProvider(0), ServicesList::getId));
        assertEquals(List.of(), map(MixFunctions.getServiceByProviderFromProvider(1), ServicesList::getId));

        assertEquals("Polyclinique Essahel", MixFunctions.getTenantbyId(3).getCompany_name());
        // Coordinates are compared within 1e-6.
        assertEquals(36.8625, MixFunctions.getTenantLocation(2).getLatitude(), 1e-6);
        assertEquals(10.1956, MixFunctions.getTenantLocation(2).getLongitude(), 1e-6);
    }

    @Test
    public void searchedTenantsAreDistinct() {
        load();
        // The search results, doctors 10 and 14, give clinics 1 and 3 in that order. Constant.lp's
        // list gives clinic 1 only once. A null list gives an empty list rather than an exception.
        assertEquals(List.of(1, 3), map(MixFunctions.getSearchedTenant(Constant.lspa.getProviders_liste()), TenantList::getId_tenant));
        assertEquals(List.of(1), map(MixFunctions.getSearchedTenant(Constant.lp.getProviders_liste()), TenantList::getId_tenant));
        assertEquals(List.of(), MixFunctions.getSearchedTenant(null));
    }

    @Test
    public void hoursReplyIsParsed() {
        // The reply's trailing newline is tolerated. An empty array and a non-JSON page both give
        // an empty list.
        assertEquals(List.of("08:00", "08:30"), map(MixFunctions.getHoursList("[\"08:00\",\"08:30\"]\n"), HoursList::getHour));
        assertEquals(List.of(), MixFunctions.getHoursList("[]\n"));
        assertEquals(List.of(), MixFunctions.getHoursList("<html>erreur</html>\n"));
    }

    @Test
    public void urlComponentsAreEncoded() {
        // A space becomes %20 rather than +, é becomes its UTF-8 bytes C3 A9, and & and = are
        // escaped so a value cannot split the query.
        assertEquals("Ben%20Arous", MixFunctions.encodeURLComponent("Ben Arous"));
        assertEquals("P%C3%A9diatrie", MixFunctions.encodeURLComponent("Pédiatrie"));
        assertEquals("a%26b%3Dc", MixFunctions.encodeURLComponent("a&b=c"));
    }
}
