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
        assertEquals(4, Constant.lt.getTenantLists().size());
        assertEquals(3, Constant.laapp.getApp_liste().size());
    }

    @Test
    public void signInFromTheIntroOpensHome() {
        Activity intro = AppHost.follow(AppHost.launch(Main.class, new Intent()));
        assertTrue(intro instanceof AppIntro_Activity);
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
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = AppHost.launch(Main.class, new Intent());
        AlertDialog noNetwork = (AlertDialog) Steps.dialog();
        assertTrue(AppHost.screen(main).contains("Pas de connexion internet"));

        shadowOf(cm).setActiveNetworkInfo(network);
        String server = Constant.ip_ad;
        Constant.ip_ad = "127.0.0.1:1";
        try {
            noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
        } finally {
            Constant.ip_ad = server;
        }
        AlertDialog noServer = (AlertDialog) Steps.dialog();
        assertNotSame(noNetwork, noServer);
        assertTrue(AppHost.screen(main).contains("Reessayer"));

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
        assertEquals("Adresse mail non valide", String.valueOf(mail.getError()));

        mail.setText("patient@example.com");
        pass.setText("");
        connect.performClick();
        assertEquals("mot de passe vide", String.valueOf(pass.getError()));

        pass.setText("wrongpass1");
        connect.performClick();
        AppHost.idle();
        assertTrue(AppHost.screen(intro).contains("Mot de passe incorrect"));

        mail.setText("nobody@example.com");
        connect.performClick();
        AppHost.idle();
        assertTrue(AppHost.screen(intro).contains("Vous n'êtes pas encore inscrit"));
        assertNull(AppHost.next());
        assertFalse(intro.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE).contains(Constant.PASSWORD));
    }

    @Test
    public void signedInDeviceSendsItsPushId() throws Exception {
        Steps.home();
        JSONObject user = Steps.backend("login_user/get_login_user.php?mail=patient@example.com&pass=secret123")
                .getJSONArray("user").getJSONObject(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getString("id_notif"));
    }
}
