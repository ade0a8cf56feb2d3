/*
 * Sends the changed fields of an existing appointment to the server in a background task and
 * reacts on the UI thread. execute_EditAppointment starts Edit_appointment_async, whose
 * doInBackground builds a GET address from the stored fields and sets flag to "1", "0" or "error".
 * Its onPostExecute shows a toast and dismisses its own progress dialog. On success it also
 * reloads the user's appointments and closes the dialog held in LoadHoursApi.alertDialog.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.editapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadHoursApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadUserAppointmentsApi;

import org.json.JSONObject;

public class EditAppointmentApi {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String flag;
    String TAG_SUCCESS="success";
    Context con ;
    String book_time ;
    String start_time ;
    String end_time ;
    String notes ;
    int id_provider ;
    int id_service ;
    int id_client ;
    String etat ;
    Activity ac ;
    /**
     * Id of the appointment being changed, sent as id_app; id_client is sent separately as its own
     * parameter.
     */
    int id_mod_app ;
    /**
     * The activity comes first and the context second; the context serves the progress dialog and
     * toasts, and the activity is passed to the reload after success.
     */
    public EditAppointmentApi(Activity ac, Context con,String book_time,String start_time,String end_time,String notes,int id_provider,int id_service,int id_client,String etat,int id_mod_app) {
        this.con=con;
        this.book_time=book_time;
        this.start_time=start_time;
        this.end_time=end_time;
        this.notes=notes;
        this.id_provider=id_provider;
        this.id_service=id_service;
        this.id_client=id_client;
        this.etat=etat;
        this.ac=ac;
        this.id_mod_app=id_mod_app;
    }

    public void execute_EditAppointment() {
        new Edit_appointment_async().execute();
    }
    class Edit_appointment_async extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

            // The last argument makes this progress dialog cancelable by the user, unlike the
            // other request dialogs; cancelling it does not stop the running task.
            dialog = ProgressDialog.show(con,"", "Modification en cours...",true,true);
        }
        @Override
        protected String doInBackground(String... params) {
                // Text fields go through encodeURLComponent while the ids are appended as plain
                // ints, so an id_provider of 7 is sent as id_provider=7.
                String url="http://"+ Constant.ip_ad+"/rdvmedecinmulti/appointment/update_appointment_from_user.php?book_time="+MixFunctions.encodeURLComponent(book_time)+
                "&start_time="+MixFunctions.encodeURLComponent(start_time)+"&end_time="+MixFunctions.encodeURLComponent(end_time)+"&notes="+MixFunctions.encodeURLComponent(notes)+"&id_provider="+id_provider+"&id_service="+id_service+
                "&id_client="+id_client+"&etat="+MixFunctions.encodeURLComponent(etat)+"&id_app="+id_mod_app;
                url=url.replaceAll(" ","%20");
                // A failed server_test and any exception, including a reply without an integer
                // success field, are both reported as "error".
                try{
                    JSONParser js= new JSONParser();
                    if(js.server_test()==1){
                            JSONObject job=js.makeRequest(url);
                            int succ= job.getInt(TAG_SUCCESS);
                            if(succ==1){
                                flag="1";
                            }else if(succ==0){
                                flag="0";
                            }
                    }else
                        flag="error" ;
                }catch(Exception r){
                    flag="error" ;
                }
            return flag;
        }

        @Override
        protected void onPostExecute(String flag) {
            if(flag.equals("1")){
                dialog.dismiss();
                Toast.makeText(con,"Rendez vous Modifié !", Toast.LENGTH_LONG).show();
                LoadUserAppointmentsApi la=new LoadUserAppointmentsApi(con,ac,"unique_edit");
                la.execute_load_app();
                // The static LoadHoursApi.alertDialog is dismissed only on success, so after "0"
                // or "error" it stays open.
                LoadHoursApi.alertDialog.dismiss();
            }
            else
            if(flag.equals("error")){
                Toast.makeText(con,"Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
            else
            if(flag.equals("0")){
                Toast.makeText(con,"Erreur est survenue ! Réessayer", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }

    }
}
