/*
 * Robolectric tests of Facebook sign-in from the intro screen, run against servers started before
 * each test. The Facebook identity comes from the "fb.identity" system property, given as id|first
 * name|last name|email. The facebook() helper launches Main, follows it to the intro, turns pager1
 * to page 1 and taps fb_connect. An id the backend knows lands on HomeActivity. An unknown id gets
 * a mobile-number dialog that must create the account, unless its email is already registered.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import host.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    @After
    public void identity() {
        // Cleared after each test because knownFacebookIdSignsIn sets no identity, so a value left
        // behind by another test would change which account it signs in.
        System.clearProperty("fb.identity");
    }

    @Test
    public void knownFacebookIdSignsIn() {
        Activity screen = AppHost.follow(facebook());
        assertTrue(screen instanceof HomeActivity);
        // With no property set, the id read from Constant.lo must be 2.
        assertEquals(2, Constant.lo.getId());
    }

    @Test
    public void unknownFacebookIdAsksMobileAndCreatesTheAccount() throws Exception {
        // fb-2002 has no account yet, so the app shows the mobile dialog instead of going home.
        System.setProperty("fb.identity", "fb-2002|Nour|Saidi|nour.fb@example.com");
        Activity intro = facebook();
        Dialog dialog = Steps.dialog();
        EditText mobile = (EditText) dialog.findViewById(R.id.edt_mobile);

        // An empty field must give an error containing "obligatoire". Then "5566", only four
        // digits, must fail the eight-digit rule.
        dialog.findViewById(R.id.mobile_button).performClick();
        assertTrue(String.valueOf(mobile.getError()).contains("obligatoire"));
        mobile.setText("5566");
        dialog.findViewById(R.id.mobile_button).performClick();
        assertTrue(String.valueOf(mobile.getError()).contains("8 chiffres"));

        mobile.setText("55667788");
        dialog.findViewById(R.id.mobile_button).performClick();
        AppHost.idle();
        assertTrue(AppHost.follow(intro) instanceof HomeActivity);
        // The backend is read back by id_fb to prove the row was created with the identity's
        // email, the number typed in the dialog, and the same id that Constant.lo now reports.
        JSONObject user = Steps.backend("login_user/get_login_user.php?id_fb=fb-2002").getJSONArray("user").getJSONObject(0);
        assertEquals("nour.fb@example.com", user.getString("email"));
        assertEquals("55667788", user.getString("mobile_number"));
        assertEquals(user.getInt("id"), Constant.lo.getId());
    }

    @Test
    public void facebookEmailAlreadyRegisteredIsTold() {
        // The id is new but the email is the existing patient's, so creation must be refused
        // rather than making a second account.
        System.setProperty("fb.identity", "fb-3003|Ahmed|Ben Ali|patient@example.com");
        Activity intro = facebook();
        Dialog dialog = Steps.dialog();
        ((EditText) dialog.findViewById(R.id.edt_mobile)).setText("55667788");
        dialog.findViewById(R.id.mobile_button).performClick();
        AppHost.idle();
        // After the refusal the dialog is gone and the intro screen itself carries the message.
        assertNull(Steps.dialog());
        assertTrue(AppHost.screen(intro).contains("Vous êtes déjà inscrit"));
    }

    /**
     * Shared start of every test; the intro activity is returned so callers can follow it or read
     * its screen after the Facebook flow.
     */
    private Activity facebook() {
        Activity intro = AppHost.follow(AppHost.launch(Main.class, new Intent()));
        AppIntro_Activity.pager1.setCurrentItem(1);
        AppHost.idle();
        intro.findViewById(R.id.fb_connect).performClick();
        AppHost.idle();
        return intro;
    }
}
