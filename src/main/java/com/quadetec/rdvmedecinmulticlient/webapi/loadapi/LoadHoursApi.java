/*
 * Asks the server for a provider's free hours on a chosen date, for a service of a given length,
 * and shows them in a grid dialog. The constructor keeps the request values and the caller tag
 * from. execute_load_hours starts LoadHours, which shows a progress dialog and reads the raw reply
 * body as text on a background thread. Back on the UI thread it parses the text into hoursLists
 * with MixFunctions.getHoursList and builds the dialog around HoursAdapter. The dialog is kept in
 * the static alertDialog. Its waiting-list action calls setStartDate on TakeAppFromProvider or
 * TakeAppointmentFragment, depending on Constant.LoadHourFromProvider.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.TakeAppFromProvider;
import com.quadetec.rdvmedecinmulticlient.adapters.HoursAdapter;
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.TakeAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.models.HoursList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoadHoursApi {

    int id_provider, service_duration;
    String selected_date, manage_mode, from;
    Context context;
    ArrayList<HoursList> hoursLists;
    Activity activity;
    String hours;
    /**
     * Static, so the hours dialog can be reached through the class; each successful load replaces
     * it.
     */
    public static AlertDialog alertDialog;

    public LoadHoursApi(Context c, Activity a ,int idp, int service_duration, String s_date, String m_mode, String f){
        this.context = c;
        this.activity = a;
        this.id_provider = idp;
        this.service_duration = service_duration;
        this.selected_date = s_date;
        this.manage_mode = m_mode;
        this.from = f;
    }

    public ArrayList<HoursList> getHoursLists() {
        return hoursLists;
    }

    public void setHoursLists(ArrayList<HoursList> hoursLists) {
        this.hoursLists = hoursLists;
    }

    public void execute_load_hours(){
        new LoadHours().execute();
    }


    class LoadHours extends AsyncTask<Void, Void, String > {

        /**
         * One progress dialog per task: shown in onPreExecute and dismissed in both branches of
         * onPostExecute.
         */
        ProgressDialog dialog ;

        @Override
        protected void onPreExecute() {

            // The last argument false makes the progress indicator indeterminate.
            dialog = ProgressDialog.show(context, "", "Chargement des heures valide...", false);

        }

        @Override
        protected String doInBackground(Void... params) {
            String test  = "";
            StringBuilder total = null;
            JSONParser js = new JSONParser();

            // The HTTP call is made only after server_test reports 1; any other value gives "fail"
            // without a request.
            if(js.server_test() == 1){
                try {
                    // Each value fills one path segment: provider 3 and duration 30 give
                    // ".../provider_id/3/selected_date/<date>/service_duration/30/manage_mode/<mode>".
                    String url = "http://"+Constant.ip_ad+"/rdvmedecinmulti/appointment/CodeIgniter_rest/index.php/api/Example/available_hours/provider_id/" + id_provider + "/selected_date/"
                            + selected_date + "/service_duration/" + service_duration + "/manage_mode/" + manage_mode;

                    DefaultHttpClient httpclient = new DefaultHttpClient();

                    HttpGet httppost = new HttpGet(url);

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity ht = response.getEntity();
                    // BufferedHttpEntity reads the whole body into memory, so the stream below
                    // does not depend on the live connection.
                    BufferedHttpEntity buf = new BufferedHttpEntity(ht);
                    InputStream is = buf.getContent();

                    BufferedReader r = new BufferedReader(new InputStreamReader(is));
                    total = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        // Every line gets a "\n", so the text keeps its line breaks and ends with
                        // one.
                        total.append(line + "\n");
                    }

                } catch (IOException e) {
                    // If the failure comes after total was created, the partial text read so far
                    // is returned instead of "fail".
                    e.printStackTrace();
                }

                // A request that failed before any response was read is reported as a failure
                test = total != null ? total.toString() : "fail";
            }
            else {
                test = "fail";
            }

            return test;

        }

        @Override
        protected void onPostExecute(String test) {
            // Only the exact text "fail" counts as an error; any other body, even an empty one,
            // goes on to parsing.
            if(test.equals("fail")){
                dialog.dismiss();
                Toast.makeText(context,"Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
            }
            else {
                // Parsed before the progress dialog closes, so the hours dialog is built from a
                // finished list.
                hoursLists = MixFunctions.getHoursList(test);
                dialog.dismiss();

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.hours_layout, null);
                dialogBuilder.setView(dialogView);

                GridView hours_lv = (GridView) dialogView.findViewById(R.id.hours_list_view);
                TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
                TextView waiting_list = (TextView) dialogView.findViewById(R.id.waiting_list);
                HoursAdapter adapter = new HoursAdapter(activity,context , hoursLists, from);

                hours_lv.setAdapter(adapter);
                // The empty view shows when getHoursList gives no rows, so the dialog still opens
                // with nothing to pick.
                hours_lv.setEmptyView(dialogView.findViewById(R.id.empty_view));

                alertDialog = dialogBuilder.create();
                alertDialog.show();
                // after show, which sets a floating window back to wrap-content
                alertDialog.getWindow().setLayout(600, 400);

                // From "edit", the waiting-list action is hidden; INVISIBLE keeps its space in the
                // layout.
                if(from.equals("edit")){
                    waiting_list.setVisibility(View.INVISIBLE);
                }

                cancel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A press tints the button silver and its release closes the dialog;
                        // returning true takes every touch event, so the view's own click handling
                        // does not run.
                        switch (motionEvent.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                cancel.setBackgroundColor(activity.getResources().getColor(R.color.silver));
                                break;
                            case MotionEvent.ACTION_UP:
                                alertDialog.dismiss();
                                break;
                        }

                        return true;
                    }
                });

                waiting_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Acts as soon as the finger goes down, not on release, and leaves the
                        // dialog open.
                        switch (motionEvent.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                if(Constant.LoadHourFromProvider.equals("provider")){
                                    TakeAppFromProvider.setStartDate();
                                }else {
                                    TakeAppointmentFragment.setStartDate();
                                }
                                break;
                        }
                        return true;
                    }
                });
            }

        }
    }
}
