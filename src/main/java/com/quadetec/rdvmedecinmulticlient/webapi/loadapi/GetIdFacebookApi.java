/*
 * Checks with the server whether a Facebook id already has an account, then either logs that user
 * in or asks for a phone number and creates the account. The constructor keeps the profile fields,
 * and execute_get_id_facebook starts a background task. Its doInBackground returns "1", "0" or
 * "fail", and onPostExecute picks one of three paths on the UI thread. On "1" the id is saved in
 * the login preferences and a LoadLoginApi in "fb" mode is stored in Constant.lo and run. On "0" a
 * dialog collects a phone number before CreateAccountApi receives the stored fields.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.CreateAccountApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIdFacebookApi {

    Context context;
    Activity activity;
    String id_fb, name, last_name, email, src_photo;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Static, so the phone dialog can be reached through the class; each "0" result replaces it
     * with a new dialog.
     */
    public static AlertDialog alertDialog;


    public GetIdFacebookApi(Context c, Activity a, String id, String n, String l, String email, String src){
        this.context = c;
        this.activity = a;
        this.id_fb = id;
        this.email = email;
        this.last_name = l;
        this.name = n;
        this.src_photo = src;
    }

    public void execute_get_id_facebook(){
        new GetIdFacebook_async().execute();
    }


    class GetIdFacebook_async extends AsyncTask<Void, Void, String > {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts as "0", so a readable reply whose success is anything but 1 leads to the
            // account dialog.
            String test = "0";
            int succ = 0;
            String url = "http://"+ Constant.ip_ad + "/rdvmedecinmulti/login_user/test_user_id_fb_.php?id="+id_fb;
            JSONParser js = new JSONParser();

            JSONObject object = js.makeRequest(url);
            // When success cannot be read, succ stays 0, so the check below cannot overwrite
            // "fail".
            try { succ  = object.getInt("success");          } catch (JSONException e) {e.printStackTrace(); test = "fail";}
            if(succ == 1){
                test = "1";
            }
            return test;

        }

        @Override
        protected void onPostExecute(String test) {

            if( test.equals("1")){

                Constant.FBLogin = 1;
                sharedPreferences =  activity.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();

                editor.putString(Constant.FBID, id_fb);
                // commit writes synchronously, so FBID is stored before TestUser starts the login.
                editor.commit();

                Constant.lo = new LoadLoginApi("","" , context, "fb", activity, id_fb);
                Constant.lo.TestUser();

            }
            // no answer could be read: no account is made for a user that may exist
            else if (test.equals("fail")) {
                Toast.makeText(context, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
            }
            else {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.mobile_input, null);
                dialogBuilder.setView(dialogView);

                alertDialog = dialogBuilder.create();
                alertDialog.show();
                // after show, which sets a floating window back to wrap-content
                alertDialog.getWindow().setLayout(600, 400);
                alertDialog.setCancelable(false);

                final EditText edt_mobile = (EditText) dialogView.findViewById(R.id.edt_mobile);
                Button getMobile = (Button) dialogView.findViewById(R.id.mobile_button);

                getMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input gets the "required" error first; the length rule below
                        // applies only to non-empty text.
                        if(edt_mobile.getText().toString().equals("")){
                            edt_mobile.setError(" Numéro de téléphone est obligatoire !");
                        }else if (edt_mobile.getText().toString().length() < 8){
                            edt_mobile.setError(" Numéro de téléphone doit comporter 8 chiffres au minimum !");
                        }else {
                            // Hidden, not dismissed, before account creation begins with the typed
                            // number.
                            alertDialog.hide();
                            CreateAccountApi caa = new CreateAccountApi(id_fb, name, last_name, email,
                                    edt_mobile.getText().toString(), src_photo, context, activity, "fb");
                            caa.create_user_account();

                        }

                    }
                });

            }



        }
    }
}
