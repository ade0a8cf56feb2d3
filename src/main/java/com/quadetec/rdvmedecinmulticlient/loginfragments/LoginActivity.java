/*
 * Login fragment offering email/password sign-in and Facebook sign-in. The connect button
 * validates the two fields and then creates LoadLoginApi and LoadTenantsApi in Constant's static
 * fields before calling TestUser() on the login one. For Facebook, a visible fb_connect button
 * forwards its click to the SDK LoginButton. On success, the callback asks the Graph API for the
 * user's profile and passes it to GetIdFacebookApi. onActivityResult must forward results to
 * callbackManager, or the Facebook callback never runs. The email field is pre-filled from the
 * Constant.LOGIN preferences.
 */
package com.quadetec.rdvmedecinmulticlient.loginfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.ForgetPass;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.GetIdFacebookApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadLoginApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadTenantsApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity  extends Fragment  implements View.OnClickListener {
    EditText edt_login_email ;
    EditText edt_login_password;
    /**
     * Static, so it points at the button of whichever instance of this fragment last ran
     * onCreateView.
     */
    public static LoginButton fbLoginBT;
    CallbackManager callbackManager;
    Button connect,fb_connect;
    SharedPreferences.Editor editor ;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.login_activity, container, false);
        edt_login_email = (EditText) v.findViewById(R.id.edt_login_mail);
        edt_login_password = (EditText) v.findViewById(R.id.edt_login_password);
        connect = (Button) v.findViewById(R.id.connect);
        fb_connect = (Button) v.findViewById(R.id.fb_connect);
        connect.setOnClickListener(this);

        // The manager has to exist before registerCallback uses it, and it receives activity
        // results later in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        fbLoginBT = (LoginButton) v.findViewById(R.id.login_button);
        fbLoginBT.setReadPermissions("public_profile", "email");
        // Binding the button to this fragment makes the SDK deliver the login result to this
        // fragment's onActivityResult.
        fbLoginBT.setFragment(this);
        fbLoginBT.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // Any missing key, such as no email when that permission is declined,
                            // makes getString throw JSONException. The exception is only printed,
                            // and GetIdFacebookApi is not called.
                            new GetIdFacebookApi(getContext(), getActivity(), object.getString("id"), object.getString("first_name"),
                                    object.getString("last_name"), object.getString("email"),
                                    object.getJSONObject("picture").getJSONObject("data").getString("url")).execute_get_id_facebook();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Only these fields are requested. The picture comes back nested as
                // picture.data.url, which is the path read above.
                parameters.putString("fields", "id,first_name,last_name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Cancelling or failing the Facebook login leaves the screen unchanged, with no
            // message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        fb_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fb_connect only triggers the SDK button, so both buttons go through the same
                // callback registered above.
                fbLoginBT.performClick();
            }
        });
        v.findViewById(R.id.forget_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ForgetPass.class));
            }
        });

        sharedPreferences = getActivity().getSharedPreferences(Constant.LOGIN,  Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // When no email has been saved, the default "" leaves the field empty.
        String mail = sharedPreferences.getString(Constant.EMAIL,"");
        edt_login_email.setText(mail);

        return v;

    }

    @Override
    public void onClick(View view) {
        final  String mail,pass;
        
        // connect is the only view registered with this listener, and the check keeps it that way
        // if others are added.
        if(view.equals(connect)) {
            //disable keyboard
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if(!MixFunctions.test_network(getActivity().getBaseContext()))
            {
                MixFunctions.ShowSnackBarConnexion(getActivity().findViewById(android.R.id.content), getActivity().getBaseContext());

            }
            else {

                if (!Patterns.EMAIL_ADDRESS.matcher(edt_login_email.getText().toString()).matches()) {
                    edt_login_email.setError("Adresse mail non valide");

                } else if (edt_login_password.getText().toString().equals("")) {
                    edt_login_password.setError("mot de passe vide");
                } else {
                    mail = edt_login_email.getText().toString();
                    pass = edt_login_password.getText().toString();

                    //call api webservice
                     Constant.lo = new LoadLoginApi(mail, pass,getContext(), getActivity().findViewById(android.R.id.content),"loggin",getActivity());
                     // Both API objects are kept in Constant's static fields so other code can
                     // reach them, but only the login check is started here.
                     Constant.lt = new LoadTenantsApi(getContext(), getActivity());
                    Constant.lo.TestUser();
                }
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call comes first, and then the result goes to the Facebook SDK, which passes
        // it to the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
