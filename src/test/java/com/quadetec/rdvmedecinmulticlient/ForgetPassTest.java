/*
 * Robolectric tests of the ForgetPass reset flow against local servers, including the SMTP server
 * AppHost.smtp whose received mails supply the code. The flow is email, then mailed code, then
 * code check, which reveals the password fields, then the new password. The first test reaches
 * ForgetPass from the intro screen; the second launches it directly. The helpers type, click and
 * error all act on the shared screen field, so each test assigns it first.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.ForgetPass;

import host.AppHost;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest {

    /**
     * Activity used by the helpers; it must be set before any of them is called.
     */
    private Activity screen;

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void mailedCodeLetsTheUserSetANewPassword() throws Exception {
        Activity intro = AppHost.follow(AppHost.launch(Main.class, new Intent()));
        AppIntro_Activity.pager1.setCurrentItem(1);
        AppHost.idle();
        intro.findViewById(R.id.forget_pass).performClick();
        screen = AppHost.next();
        assertTrue(screen instanceof ForgetPass);

        click(R.id.edt_fp_mail, "patient@example.com", R.id.btn_fp_mail);
        click(R.id.edt_fp_code, code(), R.id.btn_fp_code_ver);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edt_fp_pass).getVisibility());
        type(R.id.edt_fp_pass, "nouveau123");
        click(R.id.edt_fp_pass2, "nouveau123", R.id.btn_fp_change_pass);
        assertTrue(screen.isFinishing());
        // A login with the new password returning success 2 proves the change reached the backend.
        assertEquals(2, Steps.backend("login_user/get_login_user.php?mail=patient@example.com", "pass=nouveau123").getInt("success"));
    }

    @Test
    public void forgetPassMistakesAreShown() throws Exception {
        screen = AppHost.launch(ForgetPass.class, new Intent());
        // The address has no "@", so it is rejected locally before anything is sent.
        click(R.id.edt_fp_mail, "patient.example.com", R.id.btn_fp_mail);
        assertEquals("Adresse mail non valide", error(R.id.edt_fp_mail));
        // An address with no account is told so on screen, no mail is sent and the code field
        // stays hidden.
        click(R.id.edt_fp_mail, "nobody@example.com", R.id.btn_fp_mail);
        assertTrue(AppHost.screen(screen).contains("Vous n'êtes pas encore inscrit"));
        assertEquals(0, AppHost.smtp.getReceivedMessages().length);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.edt_fp_code).getVisibility());

        AppHost.idle();
        // Port 1 makes the send fail. No dialog remains and a retry message shows; the real port
        // is then restored from the SMTP server.
        System.setProperty("rdv.smtp.port", "1");
        click(R.id.edt_fp_mail, "patient@example.com", R.id.btn_fp_mail);
        assertNull(Steps.dialog());
        assertTrue(AppHost.screen(screen).contains("Réessayer"));
        System.setProperty("rdv.smtp.port", String.valueOf(AppHost.smtp.getSmtp().getPort()));
        click(R.id.edt_fp_mail, "patient@example.com", R.id.btn_fp_mail);
        String code = code();
        // The wrong code is picked so that it always differs from the real one: "1001" when the
        // mailed code is "1000", otherwise "1000".
        click(R.id.edt_fp_code, code.equals("1000") ? "1001" : "1000", R.id.btn_fp_code_ver);
        assertEquals("incorrect pin", error(R.id.edt_fp_code));
        // A wrong code must keep the password field hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.edt_fp_pass).getVisibility());

        click(R.id.edt_fp_code, code, R.id.btn_fp_code_ver);
        type(R.id.edt_fp_pass, "nouveau123");
        // Mismatched confirmation is checked first. Then "court", five characters, fails the
        // eight-character minimum.
        click(R.id.edt_fp_pass2, "nouveau124", R.id.btn_fp_change_pass);
        assertEquals("Mot de passe non identique", error(R.id.edt_fp_pass2));
        type(R.id.edt_fp_pass, "court");
        click(R.id.edt_fp_pass2, "court", R.id.btn_fp_change_pass);
        assertEquals("Mot de passe doit etre au moins 8 caractere", error(R.id.edt_fp_pass));
        // The old password still logs in with success 2, so none of the rejected attempts changed
        // it.
        assertEquals(2, Steps.backend("login_user/get_login_user.php?mail=patient@example.com", "pass=secret123").getInt("success"));
    }

    /** The code mailed to the seed customer. */
    private static String code() throws Exception {
        // Only the first received mail is read. In forgetPassMistakesAreShown the unknown address
        // sent nothing and the port-1 attempt delivered nothing, so mails[0] is the one from the
        // retry.
        MimeMessage[] mails = AppHost.smtp.getReceivedMessages();
        assertTrue(mails.length > 0);
        assertTrue(Arrays.toString(mails[0].getAllRecipients()).contains("patient@example.com"));
        // The digits after "code is" in the body are taken as the code; find() must succeed or the
        // test fails here.
        Matcher code = Pattern.compile("code is (\\d+)").matcher(mails[0].getContent().toString());
        assertTrue(code.find());
        return code.group(1);
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Idling after the click lets the screen's reaction finish before the caller asserts.
     */
    private void click(int field, String text, int button) {
        type(field, text);
        screen.findViewById(button).performClick();
        AppHost.idle();
    }

    /**
     * String.valueOf turns a missing error into "null", so comparing with an expected message
     * fails cleanly instead of throwing.
     */
    private String error(int field) {
        return String.valueOf(((EditText) screen.findViewById(field)).getError());
    }
}
