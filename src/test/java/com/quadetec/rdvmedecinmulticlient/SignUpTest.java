/*
 * Robolectric tests of the sign-up form on the intro screen. Before each test, the backend servers
 * are started and the intro activity reached from Main is kept in intro. create fills all five
 * fields, clicks create and idles, and error reads one field's error text. Results are checked on
 * screen and also by asking the backend directly through Steps.backend, which shows whether an
 * account was really stored.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import host.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private Activity intro;

    @Before
    public void intro() throws Exception {
        AppHost.startServers();
        // follow gives the intro because these tests save no login.
        intro = AppHost.follow(AppHost.launch(Main.class, new Intent()));
    }

    @Test
    public void newAccountIsMadeAndPagerMovesToSignIn() throws Exception {
        create("Nour", "Saidi", "nour@example.com", "motdepasse1", "55667788");
        assertTrue(AppHost.screen(intro).contains("Vous êtes maintenant inscrit"));
        // Page 1 holds the sign-in form, so a successful sign-up moves the pager there.
        assertEquals(1, AppIntro_Activity.pager1.getCurrentItem());
        JSONObject reply = Steps.backend("login_user/get_login_user.php?mail=nour@example.com", "pass=motdepasse1");
        // The new account can sign in right away with the password from the form.
        assertEquals(2, reply.getInt("success"));
        JSONObject user = reply.getJSONArray("user").getJSONObject(0);
        assertEquals("Saidi", user.getString("last_name"));
        assertEquals("55667788", user.getString("mobile_number"));
    }

    @Test
    public void signUpMistakesAreShown() {
        // Errors are checked in form order: with every field empty, only the first name's error is
        // checked, and each later field gets its own call once the fields before it are valid.
        create("", "", "", "", "");
        assertEquals("Ne doit pas être vide!", error(R.id.edt_ca_name));
        create("Nour", "", "", "", "");
        assertEquals("Ne doit pas être vide!", error(R.id.edt_ca_lastname));
        create("Nour", "Saidi", "nour@example", "", "");
        assertEquals("Email inccorect", error(R.id.edt_ca_email));
        // Five characters is below the eight that the error text asks for.
        create("Nour", "Saidi", "nour@example.com", "court", "");
        assertEquals("Mot de passe doit etre au moins 8 caractere", error(R.id.edt_ca_pass1));
        create("Nour", "Saidi", "nour@example.com", "motdepasse1", "5566");
        assertEquals("Numéro de Téléphone est obligatoire", error(R.id.edt_ca_phone));
        // None of the refused forms created the account; optInt also gives 0 when success is
        // missing from the reply.
        assertEquals(0, Steps.backend("login_user/get_login_user.php?mail=nour@example.com").optInt("success"));

        create("Nour", "Saidi", "patient@example.com", "motdepasse1", "55667788");
        assertTrue(AppHost.screen(intro).contains("Vous êtes déjà inscrit"));
        assertEquals(0, AppIntro_Activity.pager1.getCurrentItem());
    }

    @Test
    public void reservedCharactersReachTheServerWhole() {
        // The characters &, +, # and space would split or cut an unencoded query or form, so
        // signing in with the same text and reading the first name back whole shows that both were
        // sent intact.
        create("Nour & Co", "Saidi", "nour@example.com", "m&t+de#passe 1", "55667788");
        ((EditText) intro.findViewById(R.id.edt_login_mail)).setText("nour@example.com");
        ((EditText) intro.findViewById(R.id.edt_login_password)).setText("m&t+de#passe 1");
        intro.findViewById(R.id.connect).performClick();
        AppHost.idle();
        assertTrue(AppHost.follow(intro) instanceof HomeActivity);
        // After home opens, Constant.lo holds the signed-in user's data.
        assertEquals("Nour & Co", Constant.lo.getFirst_name());
    }

    @Test
    public void unreadableReplyIsTold() throws Exception {
        // Every call inside this block is answered with {}, which has no success field.
        try (AutoCloseable unreadable = Steps.answering("{}")) {
            create("Nour", "Saidi", "nour@example.com", "motdepasse1", "55667788");
        }
        // No dialog is left showing; the problem is told on the screen instead.
        assertNull(Steps.dialog());
        assertTrue(AppHost.screen(intro).contains("Veuillez vérifier votre connexion internet"));
    }

    /**
     * Fills all five fields on every call, so an empty value also clears what the previous call
     * typed.
     */
    private void create(String name, String lastName, String email, String pass, String phone) {
        ((EditText) intro.findViewById(R.id.edt_ca_name)).setText(name);
        ((EditText) intro.findViewById(R.id.edt_ca_lastname)).setText(lastName);
        ((EditText) intro.findViewById(R.id.edt_ca_email)).setText(email);
        ((EditText) intro.findViewById(R.id.edt_ca_pass1)).setText(pass);
        ((EditText) intro.findViewById(R.id.edt_ca_phone)).setText(phone);
        intro.findViewById(R.id.btn_ca_create).performClick();
        AppHost.idle();
    }

    private String error(int field) {
        // String.valueOf turns a missing error into the text null, which none of the expected
        // messages match.
        return String.valueOf(((EditText) intro.findViewById(field)).getError());
    }
}
