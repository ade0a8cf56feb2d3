// Plain stand-in in stubs/ for the Facebook SDK's FacebookException (a sign-in service, which can't be had here).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
