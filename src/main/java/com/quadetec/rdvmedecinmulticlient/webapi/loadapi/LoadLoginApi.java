/*
 * Checks a user's login against the server on a background thread, using either an email and
 * password or a Facebook id, and then routes the app according to the result. TestUser starts
 * Login_Load_Data. Its doInBackground probes the server and sends the request. It turns the
 * numeric success code into a string flag and, on a match, fills this object's profile fields and
 * photo bitmap. onPostExecute runs on the UI thread and reads that flag, id_role and the from tag
 * passed to the constructor. From these it shows a message, saves credentials, starts the tenant
 * load or opens the intro screen. The getters return whatever the last finished request stored.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadLoginApi {
    private static final String TAG_SUCCESS = "success";
    /**
     * Static, so all instances share it: each constructor overwrites it, and a successful login
     * replaces it with the email the server returns, which getEmail then reports.
     */
    private static String mail;
    /**
     * Static and public so that one progress dialog is shared; it is opened in onPreExecute and
     * dismissed in onPostExecute.
     */
    public static ProgressDialog dialog;
    /**
     * Outcome handed from doInBackground to onPostExecute: the server codes 2, 1 and 0 as strings,
     * "error" for an unreadable reply, and "fail" when the server probe does not return 1.
     */
    String flag = null;
    String pass;
    Context c;
    View v;
    String from;
    Activity ac;
    int id, id_role,id_tenant;
    String id_fb;
    String first_name, last_name, mobile_number, phone_number, address, city, state, zipcode, address2, city2, state2, zipcode2, notes, src_photo;
    Bitmap userBitmap;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Constructor for the form login; v is the view that receives snackbar messages, and id_fb
     * stays null, so string concatenation sends the text "null" in the query.
     */
    public LoadLoginApi(String mail, String pass, Context c, View v, String from, Activity ac) {
        this.mail = mail;
        this.pass = pass;
        this.c = c;
        this.v = v;
        this.from = from;
        this.ac = ac;
    }

    /**
     * Constructor for the Facebook path; it sets no view, which is why the "fb" branch of
     * onPostExecute shows its snackbar on the activity's content view.
     */
    public LoadLoginApi(String mail, String pass, Context c, String from, Activity ac,String id_fb) {
        this.mail = mail;
        this.pass = pass;
        this.c = c;
        this.from = from;
        this.ac = ac;
        this.id_fb=id_fb;
    }

    public static String getEmail() {
        return mail;
    }

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhone() {
        return phone_number;
    }

    public String getMobile() {
        return mobile_number;
    }

    public String getAddress1() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity1() {
        return city;
    }

    public String getCity2() {
        return city2;
    }

    public String getState1() {
        return state;
    }

    public String getState2() {
        return state2;
    }

    public String getZipcode1() {
        return zipcode;
    }

    public String getZipcode2() {
        return zipcode2;
    }

    public String getNotes() {
        return notes;
    }

    public String getPhoto_path() {
        return src_photo;
    }

    public Bitmap getUserBitmap()
    {
        return userBitmap;
    }

    public int getId_tenant() {
        return id_tenant;
    }

    /**
     * Starts the background login; the fields behind the getters are written on the worker thread
     * while the task runs.
     */
    public void TestUser() {
        new Login_Load_Data().execute();
    }

    class Login_Load_Data extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The dialog is not cancellable, so the user waits until onPostExecute dismisses it.
            dialog = ProgressDialog.show(c, "", "Connexion en cours...", false);
        }

        @Override
        protected String doInBackground(String... urls) {
            // The email is URL-encoded before going into the query string, while id_fb is appended
            // as it is.
            String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/login_user/get_login_user.php?mail=" + MixFunctions.encodeURLComponent(mail) + "&id_fb="+id_fb;
            // the password goes in the POST body, out of the address
            String form = "pass=" + MixFunctions.encodeURLComponent(pass);
            JSONParser js = new JSONParser();
            // A probe result other than 1 skips the request and reports "fail".
            int isserverOk = js.server_test();
            if (isserverOk == 1) {
                JSONObject job = js.makeRequest(url, form);
                try {
                    int succ = job.getInt(TAG_SUCCESS);
                    // Code 2 means the account matched, and the fields are filled from the "user"
                    // array; if that array holds several rows, the last row's values remain.
                    if (succ == 2) {
                        flag = "2";
                        JSONArray tab = job.getJSONArray("user");
                        for (int i = 0; i < tab.length(); i++) {
                            JSONObject ligne = tab.getJSONObject(i);
                            id = ligne.getInt("id");
                            first_name = ligne.getString("first_name");
                            last_name = ligne.getString("last_name");
                            mobile_number = ligne.getString("mobile_number");
                            mail = ligne.getString("email");
                            phone_number = ligne.getString("phone_number");
                            address = ligne.getString("address");
                            city = ligne.getString("city");
                            state = ligne.getString("state");
                            zipcode = ligne.getString("zip_code");
                            address2 = ligne.getString("address2");
                            city2 = ligne.getString("city2");
                            state2 = ligne.getString("state2");
                            zipcode2 = ligne.getString("zip_code2");
                            notes = ligne.getString("notes");
                            src_photo = ligne.getString("src_photo");
                            id_role = ligne.getInt("id_roles");

                            // A photo path starting with "/" is relative, so it is made absolute:
                            // for example "/img/u.png" becomes Constant.PHOTO_START_LINK followed
                            // by "/img/u.png". A full URL is kept as it is.
                            if (!src_photo.equals("")) {
                                String first_src_photo = src_photo.substring(0, 1);
                                if (first_src_photo.equals("/")) {
                                    src_photo = Constant.PHOTO_START_LINK + src_photo;
                                }
                            }

                            // The photo is downloaded here on the worker thread, because Android
                            // refuses network access on the UI thread; an empty path falls back to
                            // the bundled no_image drawable.
                            if(!src_photo.equals("")) {
                                URL url2 = new URL(src_photo);
                                HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                 userBitmap = BitmapFactory.decodeStream(input);
                                input.close();
                                connection.disconnect();

                            }
                            else
                            {
                                userBitmap= BitmapFactory.decodeResource(ac.getResources(),R.drawable.no_image);
                            }
                        }
                    } else if (succ == 1) {
                        flag = "1";
                    } else if (succ == 0) {
                        flag = "0";
                    }
                } catch (JSONException e) {
                    // A missing key or a non-numeric success value ends parsing here, and fields
                    // read before the failing key keep their new values.
                    flag = "error";
                }
                catch (MalformedURLException e) {
                    // A download error leaves flag at "2", since it was set before the loop, and
                    // userBitmap keeps its previous value.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                flag = "fail";
            }

            return flag;
        }

        @Override
        protected void onPostExecute(String flag) {

            // The from tag chooses the flow: "loggin" is the form login, "fb" the Facebook login,
            // and any other value is handled by the last two branches.
            if (from.equals("loggin")) {
                if (flag.equals("fail")) {
                    dialog.dismiss();
                    MixFunctions.ShowSnackBarLogin(v, c, "  Serveur non répond pas");
                     } else if (flag.equals("2")) {
                    // Only role 3 is let in, while roles 1, 2 and 4 get the not-registered
                    // message.
                    if(id_role==1) {
                        MixFunctions.ShowSnackBarLogin(v, c, "  Vous n'êtes pas encore inscrit ");

                        dialog.dismiss();
                    }
                    else if(id_role==2)
                    {
                        MixFunctions.ShowSnackBarLogin(v, c, "  Vous n'êtes pas encore inscrit ");

                        dialog.dismiss();
                    }
                    else if(id_role==3) {
                        // The email, as returned by the server, and the password are saved under
                        // Constant.LOGIN with a synchronous commit. The tenant load then goes
                        // through the instance already held in Constant.lt, which this branch does
                        // not create.
                        sharedPreferences = ac.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString(Constant.EMAIL, mail);
                        editor.putString(Constant.PASSWORD, pass);
                        editor.commit();
                        dialog.dismiss();
                        Constant.lt.execute_load_tenant();
                    }
                    else if(id_role==4)
                    {
                        MixFunctions.ShowSnackBarLogin(v, c, "  Vous n'êtes pas encore inscrit ");

                        dialog.dismiss();
                    }


                } else if (flag.equals("1")) {
                    dialog.dismiss();

                    MixFunctions.ShowSnackBarLogin(v, c, "  Mot de passe incorrect ");

                } else if (flag.equals("0")) {
                    dialog.dismiss();
                    MixFunctions.ShowSnackBarLogin(v, c, "  Vous n'êtes pas encore inscrit ");
                }
                else {
                    dialog.dismiss();
                    MixFunctions.ShowSnackBarLogin(v, c, "  Réessayer");
                }
            }
            else if(from.equals("fb"))
            {
                // This branch reads only id_role: after "fail" or any code other than 2, id_role
                // is still 0, so the user sees the not-registered message.
                if(id_role==3)
                {
                    Constant.FBLogin=1;
                    sharedPreferences = ac.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString(Constant.FBID, id_fb);

                    editor.commit();
                    dialog.dismiss();
                    // A fresh LoadTenantsApi replaces Constant.lt before its load starts.
                    Constant.lt= new LoadTenantsApi(c,ac);
                    Constant.lt.execute_load_tenant();

                }
                else
                {
                    dialog.dismiss();
                    MixFunctions.ShowSnackBarLogin(ac.findViewById(android.R.id.content), c, "  Vous n'êtes pas encore inscrit ");
                }
            }
            else if(flag.equals("2") && id_role==3) {
                if(id_role==3) {

                    dialog.dismiss();


                    Constant.lt= new LoadTenantsApi(c,ac);
                    Constant.lt.execute_load_tenant();


                }
            }
            else
            {
                // Every remaining outcome clears the stored Facebook id by writing the text
                // "null", then opens the intro screen and finishes this activity.
                sharedPreferences = ac.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString(Constant.FBID, "null");
                editor.commit();

                dialog.dismiss();

                Intent i = new Intent(ac, AppIntro_Activity.class);
                ac.startActivity(i);
                ac.finish();
            }
        }
    }

}
