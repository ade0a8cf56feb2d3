package com.quadetec.rdvmedecinmulticlient.loginfragments;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroViewPager;

/**
 * Intro pager with the sign-up page (0) and the sign-in page (1). The pager is kept in a static
 * field so the sign-up call can move to the sign-in page once the account exists.
 */
public class AppIntro_Activity extends AppIntro {

    public static AppIntroViewPager pager1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new Create_Account_Activity());
        addSlide(new LoginActivity());
        pager1 = getPager();
        showSkipButton(false);
        setProgressButtonEnabled(false);
    }
}
