// Plain stand-in in stubs/ for the Facebook SDK's FacebookCallback (a sign-in service, which can't be had here).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
