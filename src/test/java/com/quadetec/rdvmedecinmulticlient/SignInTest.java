/*
 * Robolectric tests of the app's sign-in paths, each started from Main after AppHost starts the
 * backend servers. They cover a saved login that goes straight to home, signing in through the
 * intro pager's second page, the retry dialogs for no network and for no server, the errors shown
 * for bad input, and data the backend stores or returns. Some tests change shared state: the
 * active network info, the saved login, or Constant.ip_ad. The address is restored in a finally
 * block or by closing the AutoCloseable from Steps.answering, because later requests read it.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadTenantsApi;

import host.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void savedCustomerSignsInByItself() {
        Activity screen = Steps.home();
        assertTrue(screen instanceof HomeActivity);
        // After the automatic sign-in, the lists held in the static Constant.lt and Constant.laapp
        // are filled, with 4 and 3 entries for the seed customer.
        assertEquals(4, Constant.lt.getTenantLists().size());
        assertEquals(3, Constant.laapp.getApp_liste().size());
    }

    @Test
    public void signInFromTheIntroOpensHome() {
        // No login is saved in this test, so Main leads to the intro screen, and follow returns
        // that next screen.
        Activity intro = AppHost.follow(AppHost.launch(Main.class, new Intent()));
        assertTrue(intro instanceof AppIntro_Activity);
        // The sign-in form is on page 1 of the static pager, and it is used only after switching
        // pages and idling.
        AppIntro_Activity.pager1.setCurrentItem(1);
        AppHost.idle();
        ((EditText) intro.findViewById(R.id.edt_login_mail)).setText("patient@example.com");
        ((EditText) intro.findViewById(R.id.edt_login_password)).setText("secret123");
        intro.findViewById(R.id.connect).performClick();
        AppHost.idle();
        Activity screen = AppHost.follow(intro);
        assertTrue(screen instanceof HomeActivity);
    }

    @Test
    public void noNetworkOrNoServerAsksToRetry() {
        // The current network info is kept so that it can be restored before the retry.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With a null active network, Main shows its no-connection dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = AppHost.launch(Main.class, new Intent());
        AlertDialog noNetwork = (AlertDialog) Steps.dialog();
        assertTrue(AppHost.screen(main).contains("Pas de connexion internet"));

        shadowOf(cm).setActiveNetworkInfo(network);
        String server = Constant.ip_ad;
        // Nothing listens on port 1 of localhost, so the retry made once the network is back
        // reaches no server.
        Constant.ip_ad = "127.0.0.1:1";
        try {
            noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
        } finally {
            // The finally block restores the real address even if the click throws; by then the
            // no-server dialog has already been raised, so its own retry reaches the backend.
            Constant.ip_ad = server;
        }
        AlertDialog noServer = (AlertDialog) Steps.dialog();
        // A new dialog, rather than the first one shown again, proves that the no-server branch
        // ran.
        assertNotSame(noNetwork, noServer);
        assertTrue(AppHost.screen(main).contains("Reessayer"));

        // With the real address back, the retry succeeds and leads to the intro, since no login is
        // saved.
        noServer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(AppHost.follow(main) instanceof AppIntro_Activity);
    }

    @Test
    public void signInMistakesAreShown() {
        Activity intro = AppHost.follow(AppHost.launch(Main.class, new Intent()));
        AppIntro_Activity.pager1.setCurrentItem(1);
        AppHost.idle();
        EditText mail = (EditText) intro.findViewById(R.id.edt_login_mail);
        EditText pass = (EditText) intro.findViewById(R.id.edt_login_password);
        View connect = intro.findViewById(R.id.connect);

        mail.setText("patient.example.com");
        pass.setText("secret123");
        connect.performClick();
        // String.valueOf turns a missing error into the text null, so an absent error still fails
        // with a readable message.
        assertEquals("Adresse mail non valide", String.valueOf(mail.getError()));

        mail.setText("patient@example.com");
        pass.setText("");
        connect.performClick();
        assertEquals("mot de passe vide", String.valueOf(pass.getError()));

        pass.setText("wrongpass1");
        // With a valid form, the request reaches the backend, and the wrong password is answered
        // with a message on screen.
        connect.performClick();
        AppHost.idle();
        assertTrue(AppHost.screen(intro).contains("Mot de passe incorrect"));
        // that snackbar times out first: one shown behind it is held weakly and may be collected
        AppHost.idle();

        // Only the mail changes and the wrong password stays, so this answer is about the unknown
        // address.
        mail.setText("nobody@example.com");
        connect.performClick();
        AppHost.idle();
        assertTrue(AppHost.screen(intro).contains("Vous n'êtes pas encore inscrit"));
        // Neither failure opened a screen or saved the password under Constant.LOGIN.
        assertNull(AppHost.next());
        assertFalse(intro.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE).contains(Constant.PASSWORD));
    }

    @Test
    public void savedSignInThatOpensNoCustomerAccountShowsTheIntro() throws Exception {
        // These saved credentials open no customer account, so Main shows the intro instead of
        // home.
        Steps.saveLogin("sami.bensalah@oliviers.example.tn", "doctor123");
        assertTrue(AppHost.follow(AppHost.launch(Main.class, new Intent())) instanceof AppIntro_Activity);
        Steps.saveLogin("patient@example.com", "secret123");
        Activity main;
        // Every call made during this launch is answered with an empty JSON object; closing the
        // block restores Constant.ip_ad and stops that server before the screen is followed.
        try (AutoCloseable unreadable = Steps.answering("{}")) {
            main = AppHost.launch(Main.class, new Intent());
        }
        assertTrue(AppHost.follow(main) instanceof AppIntro_Activity);
    }

    @Test
    public void clinicsWithABadPhotoOrNoPlaceStayListed() throws Exception {
        HomeActivity home = Steps.home();
        // This is a template for one tenant whose id, photo URL and latitude are filled in by
        // String.format; its single quotes are turned into JSON double quotes below.
        String clinic = "{'id':%d,'company_name':'C','company_email':'','company_link':'','company_phone':'','company_adress':'','company_city':'',"
                + "'company_state':'','company_zipcode':'','company_src_Photo':'%s','company_lat':'%s','company_lan':'10.2','status':1}";
        // The first clinic's photo URL points at port 1, where nothing answers, and the second
        // clinic has an empty photo and an empty latitude.
        String reply = "{'success':1,'tenant':[" + String.format(clinic, 1, "http://127.0.0.1:1/c.png", "36.8") + "," + String.format(clinic, 2, "", "") + "]}";
        try (AutoCloseable server = Steps.answering(reply.replace('\'', '"'))) {
            // Replaces the global tenant loader with a new one built on home, so the count read
            // below comes from this reply alone.
            Constant.lt = new LoadTenantsApi(home, home);
            Constant.lt.execute_load_tenant();
        }
        AppHost.idle();
        assertEquals(2, Constant.lt.getTenantLists().size());
        // An empty latitude is stored as NaN, and the clinic is still kept in the list.
        assertTrue(Double.isNaN(Constant.lt.getTenantLists().get(1).getLat()));
    }

    @Test
    public void signedInDeviceSendsItsPushId() throws Exception {
        Steps.home();
        // Reads the user row straight from the backend, with the seed password posted as a form
        // field.
        JSONObject user = Steps.backend("login_user/get_login_user.php?mail=patient@example.com", "pass=secret123")
                .getJSONArray("user").getJSONObject(0);
        // The id_notif stored on the server must equal the device's current Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getString("id_notif"));
    }
}
