/*
 * Registers a user account on the server in a background task, then reacts on the UI thread. The
 * input comes either from a sign-up form or from Facebook sign-in data. A constructor stores the
 * fields, and create_user_account starts Create_User_Account. Its doInBackground builds the
 * request and sets the shared flag to "1", "0" or "fail", and its onPostExecute reads that result
 * to show a snackbar and move on. The flag_from value is "normal" unless the second constructor
 * passes another. It picks both the src_photo cleanup and which result handling runs, and only
 * "fb" stores the Facebook id and starts a login check.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.addapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadLoginApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountApi {
    /**
     * Defaults to an empty string, so the form constructor, which never sets it, sends src_photo
     * built from an empty value.
     */
    String src_photo="";
    Context context;
    View v;
    static String mail;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Starts as "nothing" and is overwritten only in doInBackground, so getFlag returns "nothing"
     * until the background step has run.
     */
    String flag="nothing";
    String flag_from="normal";
    String id_fb,first_name,last_name,mobile_number,pass;
    Activity activity;
    private static final String TAG_SUCCESS = "success";


    /**
     * Form sign-up path: id_fb and src_photo keep their defaults and flag_from stays "normal"; v
     * is the view the snackbars attach to.
     */
    public CreateAccountApi(String first_name,String last_name,String mail, String pass, String mobile_number, Context context, View v) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.mobile_number = mobile_number;
        this.mail = mail;
        this.pass = pass;
        this.context = context;
        this.v=v ;

    }

    /**
     * Facebook path: no password is passed in, and activity is needed later for shared preferences
     * and for the content view that hosts the snackbar.
     */
    public CreateAccountApi(String id_fb,String first_name,String last_name,String email,String mobile,String src_photo, Context context,Activity activity,String flag_from) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.mail = email;
        this.context = context;
        this.flag_from=flag_from ;
        this.id_fb=id_fb ;
        this.activity=activity ;
        this.mobile_number=mobile ;
        this.src_photo=src_photo ;

    }

    public void create_user_account() {
        new Create_User_Account().execute();
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Each call to create_user_account runs a new instance; its progress dialog is created in
     * onPreExecute and dismissed in onPostExecute.
     */
    class Create_User_Account extends AsyncTask<String,Void,String>{
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(context,"", "Création en cours...",true);
        }

        @Override
        protected String doInBackground(String... params) {
            if(flag_from.equals("fb")){
                // Only on the Facebook path, each ampersand in the photo address becomes a space
                // before encoding, for example "a&b" becomes "a b".
                src_photo=src_photo.replace("&"," ") ;
            }

           String url="http://"+ Constant.ip_ad+"/rdvmedecinmulti/login_user/create_account.php"+
                   "?first_name="+MixFunctions.encodeURLComponent(first_name)+"&last_name="+MixFunctions.encodeURLComponent(last_name)+"&email="+MixFunctions.encodeURLComponent(mail)+
                   "&mobile_number="+MixFunctions.encodeURLComponent(mobile_number)+"&id_fb="+MixFunctions.encodeURLComponent(String.valueOf(id_fb))+
                   "&src_photo="+MixFunctions.encodeURLComponent(String.valueOf(src_photo));
            // Turns any space left in the assembled address, such as one coming from
            // Constant.ip_ad, into %20.
            url=url.replaceAll(" ","%20");
            // the password goes in the POST body, out of the address
            String form="password="+MixFunctions.encodeURLComponent(String.valueOf(pass));

            JSONParser js=new JSONParser();

            // makeRequest is called only when server_test returns 1; any other value gives "fail"
            // without a request.
            if(js.server_test()==1){
                JSONObject jobject=js.makeRequest(url,form);
                try {
                    // A reply without an integer success field throws JSONException and becomes
                    // "fail"; 1 means the account was created and 0 is shown to the user as
                    // already registered.
                    int succ=jobject.getInt(TAG_SUCCESS);
                    if(succ==1){
                        flag="1";
                    }else if(succ==0){
                        flag="0";
                    }

                } catch (JSONException e) {
                    flag="fail";
                }
            }
            else
                flag="fail" ;


            return flag;
        }

        @Override
        protected void onPostExecute(String flag) {
            // On the Facebook path a "1" saves id_fb under Constant.FBID in the Constant.LOGIN
            // preferences, sets Constant.FBLogin to 1 and hands over to a LoadLoginApi kept in
            // Constant.lo; any other result shows a snackbar on the activity's content view.
            if(flag_from.equals("fb")){
                if(flag.equals("1")){
                    dialog.dismiss();
                    sharedPreferences =activity.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
                    editor =sharedPreferences.edit();
                    editor.putString(Constant.FBID,id_fb);
                    editor.commit();
                    Constant.FBLogin=1;
                    Constant.lo=new LoadLoginApi("","",context,"fb",activity,id_fb);
                    Constant.lo.TestUser();
                }else{
                    dialog.dismiss();
                    MixFunctions.ShowSnackBarLogin(activity.findViewById(android.R.id.content),context,flag.equals("0")?"  Vous êtes déjà inscrit ":"Veuillez vérifier votre connexion internet");
                }
            }else if (flag.equals("fail")) {
                dialog.dismiss();
                MixFunctions.ShowSnackBarLogin(v,context,"Veuillez vérifier votre connexion internet");
            } else if (flag.equals("0")) {
                dialog.dismiss();
                MixFunctions.ShowSnackBarLogin(v,context,"  Vous êtes déjà inscrit ");
            } else if (flag.equals("1")) {
                dialog.dismiss();
                MixFunctions.ShowSnackBarLogin(v,context,"  Vous êtes maintenant inscrit ");
                // After a form sign-up succeeds, the static pager in AppIntro_Activity is moved to
                // page index 1.
                AppIntro_Activity.pager1.setCurrentItem(1);
            }
        }
    }


}
