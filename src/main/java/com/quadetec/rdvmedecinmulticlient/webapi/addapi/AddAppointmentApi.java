/*
 * Sends a new appointment to the server's add_appointment.php endpoint on a background thread and
 * reports the outcome in the UI. The constructor only stores the booking fields;
 * execute_AddAppointment starts an AsyncTask whose onPreExecute shows a progress dialog,
 * doInBackground builds the query URL, checks the server and reduces the JSON reply to a string
 * flag, and onPostExecute turns that flag into a toast. On success it reloads the user's
 * appointments and closes the hours dialog held by LoadHoursApi.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.addapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.TakeAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadUserAppointmentsApi;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddAppointmentApi {

    Context con;
    String TAG_SUCCESS="success", flag;
    String book_time, start_time, end_time, notes;
    int id_provider, id_service, id_client;
    /**
     * Static and public, so code outside this task can reach the progress dialog; every run
     * overwrites it with the newest dialog.
     */
    public static ProgressDialog dialog;
    String etat;
    Activity ac;
    /**
     * Chooses the success branch: "provider" reloads appointments in provider mode, any other
     * value reloads in "unique" mode and resets TakeAppointmentFragment.
     */
    String from;

    public AddAppointmentApi(Activity a,Context c,String book,String start,String end,String notes,int id_provid,int id_ser,int id_client,String etat, String from){
        this.con = c;
        this.book_time = book;
        this.start_time = start;
        this.end_time = end;
        this.notes = notes;
        this.id_provider = id_provid;
        this.id_service = id_ser;
        this.id_client = id_client;
        this.etat = etat;
        this.ac = a;
        this.from = from;

    }

    public void execute_AddAppointment(){
        new Add_appointment_async().execute();
    }

    /**
     * Turns the value into text with String.valueOf, so null becomes "null", then percent-encodes
     * it as UTF-8 for use in the query string.
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }


    class Add_appointment_async extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(con, "", "Insertion en cours...", true, true);
        }

        @Override
        protected String doInBackground(String... args0) {
            try {
                // Integer ids go in raw and text fields go through encodeParam; the session name
                // comes from MixFunctions.notificationMSG and the tenant from Constant.
                String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/appointment/add_appointment.php?book_time="+encodeParam(book_time)+"&start_time="+encodeParam(start_time)+"&end_time="+encodeParam(end_time)+"&notes="+encodeParam(notes)+"&id_provider="+id_provider+"&id_service="+id_service+"&id_client="+id_client+"&etat="+encodeParam(etat)+"&session_name="+encodeParam(MixFunctions.notificationMSG())+"&id_tenant="+ encodeParam(Constant.ID_TENANT);
                // URLEncoder already writes spaces as '+', so this only changes spaces left in the
                // unencoded parts of the URL.
                url = url.replaceAll(" ", "%20");
                JSONParser js = new JSONParser();
                int test = js.server_test();
                // Only a server_test result of 1 lets the request go out; any other value, like
                // any exception below, yields "error".
                if(test==1){
                    JSONObject job = js.makeRequest(url);
                    int succ = job.getInt(TAG_SUCCESS);
                    if (succ == 1)
                        flag = "1";
                    else if(succ == 0)
                        flag = "0";
                }else{
                    flag = "error";
                }
            } catch (Exception e) {
                flag = "error";
            }
            return flag;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s.equals("1")){
                if(from.equals("provider")){
                    Toast.makeText(con,"Rendez vous ajouté !",Toast.LENGTH_LONG).show();
                    // Stored in the shared Constant.lapp rather than a local variable, unlike the
                    // non-provider branch.
                    Constant.lapp =  new LoadUserAppointmentsApi(con,ac,"provider");
                    Constant.lapp.execute_load_app();
                    LoadHoursApi.alertDialog.dismiss();
                }else{
                    Toast.makeText(con,"Rendez vous ajouté !",Toast.LENGTH_LONG).show();
                    LoadUserAppointmentsApi la =  new LoadUserAppointmentsApi(con,ac,"unique");
                    la.execute_load_app();
                    TakeAppointmentFragment.intiFragment();
                    LoadHoursApi.alertDialog.dismiss();
                }

            }else if(s.equals("error")){
                Toast.makeText(con,"Veuillez vérifier votre connexion internet",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }else if(s.equals("0")){
                Toast.makeText(con,"Erreur est survenue ! Réessayer",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
    }

}
