/*
 * Robolectric tests of what the Cardiologie quick search leads to. Doctor rows open
 * ProviderProfileActivity; clinic rows load the clinic and open AccueilActivity. The profile's
 * call, see-clinic and take-appointment buttons are tested, along with the warnings shown when the
 * network is off and LoadSettingsApi opening a clinic's home. The helpers chain: cardiologyResults
 * taps ll_speciality1 on home, clickRow opens a laid-out row of a RecyclerView, and openDoctor
 * combines them for the doctor list. Servers start before each test, so every test starts with a
 * fresh backend.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.quadetec.rdvmedecinmulticlient.activities.AccueilActivity;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.activities.ProviderProfileActivity;
import com.quadetec.rdvmedecinmulticlient.activities.TakeAppFromProvider;
import com.quadetec.rdvmedecinmulticlient.models.SettingsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadProvidersApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadSettingsApi;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 13 and 20: opening a search result, the doctor's profile, and the clinic settings call. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void doctorRowOpensThatDoctorsProfile() {
        // Row 1 of the doctor list is Dr. Chaabane of Essahel, so every field below is his.
        Activity profile = openDoctor(1);
        assertTrue(profile instanceof ProviderProfileActivity);
        assertEquals("DR. Mehdi Chaabane", Steps.text(profile, R.id.provider_profile_name));
        assertEquals("Cardiologie", Steps.text(profile, R.id.provider_profile_speciality));
        assertEquals("Boulevard du 14 Janvier", Steps.text(profile, R.id.txt_provider_address));
        assertEquals("Sousse", Steps.text(profile, R.id.txt_provider_city));
        assertEquals("23111000", Steps.text(profile, R.id.txt_provider_mobile));
        assertEquals("mehdi.chaabane@essahel.example.tn", Steps.text(profile, R.id.txt_provider_email));
    }

    @Test
    public void clinicRowLoadsTheClinicAndOpensItsHome() {
        // Clinic row 1 is Essahel; after it loads, its home shows 2 doctors and 3 services.
        Activity clinic = AppHost.follow(clickRow(cardiologyResults(), R.id.tenant_listview, 1));
        assertTrue(clinic instanceof AccueilActivity);
        assertEquals("Polyclinique Essahel", Steps.text(clinic, R.id.txt_company_name));
        assertEquals("2", Steps.text(clinic, R.id.tenant_providers_number));
        assertEquals("3", Steps.text(clinic, R.id.tenant_services_number));
    }

    @Test
    public void clinicRowWithoutNetworkOnlyWarns() {
        Activity results = cardiologyResults();
        networkOff();
        clickRow(results, R.id.tenant_listview, 1);
        assertEquals("Veuillez vérifier votre connexion internet", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no activity is started.
        assertNull(AppHost.next());
    }

    @Test
    public void unreadableDoctorsOfAClinicAreToldFromTheUiThread() throws Exception {
        Activity results = cardiologyResults();
        // AsyncTasks normally run inline here. This executor runs the task on a real worker thread
        // and waits for it, so the failure path must post its toast back rather than show it from
        // the worker.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The reply carries one empty provider object, which the loader cannot read; closing the
        // resource ends this reply once the load has run.
        try (AutoCloseable unreadable = Steps.answering("{\"success\":1,\"providers\":[{}]}")) {
            new LoadProvidersApi(results, results, "main").execute_load_providers();
        } finally {
            // Restored in finally so a failure above cannot leave later tests running tasks on
            // worker threads.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }
        // Idling runs what the worker posted to the main thread; only then can the toast be seen.
        AppHost.idle();
        assertTrue(ShadowToast.showedToast("connetion echoué"));
    }

    @Test
    public void callStartsOnlyWithTheCallPermission() {
        Activity profile = openDoctor(1);
        profile.findViewById(R.id.call_provider_from_profile).performClick();
        // Without CALL_PHONE, the tap must start nothing.
        assertNull(shadowOf(profile).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.findViewById(R.id.call_provider_from_profile).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // After the grant, the same tap dials the mobile number shown on the profile.
        assertEquals("tel:23111000", call.getDataString());
    }

    @Test
    public void seeClinicOpensTheDoctorsClinic() {
        // Row 0 is Dr. Ben Salah, whose clinic is Les Oliviers with 2 doctors.
        Activity clinic = AppHost.follow(SearchTest.click(openDoctor(0), R.id.see_tenant_from_provider));
        assertTrue(clinic instanceof AccueilActivity);
        assertEquals("Clinique Les Oliviers", Steps.text(clinic, R.id.txt_company_name));
        assertEquals("2", Steps.text(clinic, R.id.tenant_providers_number));
    }

    @Test
    public void seeClinicWithoutNetworkOnlyWarns() {
        Activity profile = openDoctor(1);
        networkOff();
        profile.findViewById(R.id.see_tenant_from_provider).performClick();
        AppHost.idle();
        // The profile's offline warning differs in wording from the clinic row's, so each is
        // checked separately.
        assertEquals("Veuillez vérifier votre connexion, svp", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }

    @Test
    public void takeAppointmentOpensBookingForThatDoctor() {
        Activity booking = SearchTest.click(openDoctor(1), R.id.take_an_app_from_provider);
        assertTrue(booking instanceof TakeAppFromProvider);
        // The booking screen writes the title as "Dr." where the profile writes "DR.".
        assertEquals("Dr. Mehdi Chaabane", Steps.text(booking, R.id.provider_name_from_take_app));
    }

    @Test
    public void clinicSettingsLoadThenTheClinicHomeOpens() {
        HomeActivity home = Steps.home();
        // Both the id and the selected clinic are set to clinic 2 before loading, as the loader
        // expects them.
        Constant.ID_TENANT = 2;
        Constant.SELECTED_TENANT = MixFunctions.getTenantbyId(2);
        LoadSettingsApi settings = new LoadSettingsApi(home, home, "main");
        settings.execute_load_settings();
        AppHost.idle();
        // Following home after the load proves the settings call itself opens the clinic home.
        Activity clinic = AppHost.follow(home);

        StringBuilder loaded = new StringBuilder();
        // Settings are joined as name=value; in load order, so the check below covers both values
        // and order.
        for (SettingsList setting : settings.getSettings_liste()) {
            loaded.append(setting.getName()).append('=').append(setting.getValue()).append(';');
        }
        assertEquals("work_start=09:00;work_end=17:00;book_advance_timeout=60;"
                + "company_working_days=lundi,mardi,mercredi,jeudi,vendredi;", loaded.toString());
        assertTrue(clinic instanceof AccueilActivity);
        assertEquals("Clinique Les Jasmins", Steps.text(clinic, R.id.txt_company_name));
        assertEquals("2", Steps.text(clinic, R.id.tenant_providers_number));
        assertEquals("3", Steps.text(clinic, R.id.tenant_services_number));
    }

    /** The results of the quick search for Cardiologie: Dr. Ben Salah (Les Oliviers), Dr. Chaabane (Essahel). */
    private static Activity cardiologyResults() {
        return SearchTest.click(Steps.home(), R.id.ll_speciality1);
    }

    private static Activity openDoctor(int row) {
        return clickRow(cardiologyResults(), R.id.listview, row);
    }

    private static Activity clickRow(Activity results, int list, int row) {
        // getChildAt takes the row among the views currently laid out, so row must be one that is
        // on screen.
        return Steps.open(((RecyclerView) results.findViewById(list)).getChildAt(row));
    }

    private static void networkOff() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
