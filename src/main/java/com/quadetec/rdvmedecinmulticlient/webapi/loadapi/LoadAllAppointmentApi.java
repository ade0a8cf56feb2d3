/*
 * Fetches all of the logged-in user's appointments into app_liste, then acts on the caller flag
 * given to the constructor. LoadApp.onPreExecute swaps in an empty list, and doInBackground fills
 * it from the reply's "app" array. On "main", onPostExecute closes LoadTenantsApi.dialog, opens
 * HomeActivity and finishes the current activity. On "cancel" it rebuilds PagerFragment's adapter
 * from MixFunctions.getAllConfirmedAndWaitingApp(). The user id is read from Constant.lo, so a
 * login must have set it before execute_load_app is called.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.adapters.AllAppointmentAdapter;
import com.quadetec.rdvmedecinmulticlient.fragments.PagerFragment;
import com.quadetec.rdvmedecinmulticlient.models.AllAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAllAppointmentApi {

    /**
     * Holds the result; onPreExecute replaces it, so a reference taken through the getter before a
     * run does not see that run's rows.
     */
    ArrayList<AllAppointmentsList> app_liste;
    String flag_from, main;
    Context context;
    Activity activity;


    public LoadAllAppointmentApi(Context con, Activity a, String s) {
        context = con;
        flag_from = s;
        activity = a;
    }

    public ArrayList<AllAppointmentsList> getApp_liste() {
        return app_liste;
    }

    public void setApp_liste(ArrayList<AllAppointmentsList> app_liste) {
        this.app_liste = app_liste;
    }

    public void execute_load_app() {
        new LoadApp().execute();
    }


    class LoadApp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the list starts empty on every run.
            app_liste = new ArrayList<AllAppointmentsList>();
        }

        @Override
        protected String doInBackground(Void... params) {
            String test = "0";
            String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/appointment/get_all_user_appointments.php?id_user=" +
                    Constant.lo.getId();
            JSONParser js = new JSONParser();
            // If the server test fails, test stays "0" and no request is made.
            if (js.server_test() == 1) {
                test = "1";
                JSONObject job = js.makeRequest(url);
                try {
                    int succ = job.getInt("success");
                    // A success other than 1 leaves test at "1" with an empty list, so the caller
                    // still moves on, with no appointments.
                    if (succ == 1) {
                        JSONArray tab = job.getJSONArray("app");
                        for (int i = 0; i < tab.length(); i++) {
                            JSONObject ligne = tab.getJSONObject(i);
                            int id = ligne.getInt("id");
                            String book_datetime = ligne.getString("book_datetime");
                            String start_datetime = ligne.getString("start_datetime");
                            String end_datetime = ligne.getString("end_datetime");
                            String service_name = ligne.getString("service_name");
                            String provider_name = ligne.getString("provider_name");
                            String provider_last_name = ligne.getString("provider_last_name");
                            String etat = ligne.getString("etat");
                            int id_tenant = ligne.getInt("id_tenant");

                            // The provider's two names are joined with one space: "Ali" and "Ben"
                            // give "Ali Ben".
                            app_liste.add(new AllAppointmentsList(id, book_datetime, start_datetime, end_datetime,
                                    service_name, provider_name + " " + provider_last_name, etat, id_tenant));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows added before the error stay in app_liste, but the run is treated as a
                    // failure.
                    test = "0";
                }
            }
            return test;
        }

        @Override
        protected void onPostExecute(String test) {
            // Nothing could be read from the server: the screen stays as it is, and the dialog that
            // waits for this load ends.
            if (test.equals("0")) {
                // Only the "main" caller owns LoadTenantsApi.dialog; other flags just get the
                // toast.
                if (flag_from.equals("main")) {
                    LoadTenantsApi.dialog.dismiss();
                }
                Toast.makeText(context, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                return;
            }
            // A flag other than "main" or "cancel" does nothing after a successful load.
            if (flag_from.equals("main")) {
                LoadTenantsApi.dialog.dismiss();

                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if (flag_from.equals("cancel")) {
                PagerFragment.mAdapter = new RecyclerViewMaterialAdapter(new AllAppointmentAdapter(MixFunctions.getAllConfirmedAndWaitingApp(), activity, context));
                PagerFragment.mRecyclerView.setAdapter(PagerFragment.mAdapter);
            }
        }
    }
}
