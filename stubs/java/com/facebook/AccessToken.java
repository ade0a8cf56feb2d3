// Plain stand-in in stubs/ for the Facebook SDK's AccessToken (a sign-in service, which can't be had here).
package com.facebook;

public class AccessToken {

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
