// Plain stand-in in stubs/ for the Facebook SDK's LoginButton (a sign-in service, which can't be had here).
// A click stands for the sign-in dialog: its result reaches the fragment's onActivityResult as if the sign-in screen
// returned, and the CallbackManager the fragment hands it to calls the registered callback.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Identity;
import com.facebook.login.LoginResult;

/**
 * In this stub a click opens no sign-in screen and always reports success for the account Identity
 * gives, never a cancel or an error, and setReadPermissions ignores its permissions, whereas the
 * Facebook SDK shows a sign-in dialog that the user can cancel and requests those permissions.
 */
public class LoginButton extends Button {

    private static final int REQUEST_CODE = 0xFB;
    private static final String EXTRA_USER_ID = "com.facebook.user_id";
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userId = Identity.current().optString("id");
                final Intent data = new Intent().putExtra(EXTRA_USER_ID, userId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
                    }
                });
            }
        });
    }

    public void setReadPermissions(String... permissions) {
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_USER_ID))));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("sign-in failed"));
                }
                return true;
            }
        });
    }
}
