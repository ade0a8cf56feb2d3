// Plain stand-in in stubs/ for the Facebook SDK's LoginManager (a sign-in service, which can't be had here).
package com.facebook.login;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // The stand-in keeps no session between sign-ins, so there is nothing to end.
    }
}
