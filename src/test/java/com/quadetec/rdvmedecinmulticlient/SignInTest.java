package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
