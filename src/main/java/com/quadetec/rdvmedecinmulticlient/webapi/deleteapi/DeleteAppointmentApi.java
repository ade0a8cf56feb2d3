/*
 * Cancels one appointment by id on the server in a background task, then either refreshes an
 * appointment list or toggles a switch back. execute_DeleteAppointment starts
 * Delete_appointment_async, whose doInBackground sets flag to "1", "0" or "error". Its
 * onPostExecute uses that flag to show a toast and dismiss the progress dialog, then reloads the
 * appointments or calls sb.toggle.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.deleteapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadAllAppointmentApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadUserAppointmentsApi;

import org.json.JSONObject;

public class DeleteAppointmentApi {

    String flag;
    String TAG_SUCCESS = "success";
    Context con;
   int id_app;
    Activity ac;
    /**
     * Switch tied to this appointment; it is toggled once on each failure result, reversing
     * whatever state it holds at that moment.
     */
    SwitchButton sb ;
    public DeleteAppointmentApi(Context con,Activity ac,int id_app,SwitchButton sb) {
        this.con=con ;
        this.id_app=id_app ;
        this.ac=ac ;
        this.sb=sb ;
    }
    public void execute_DeleteAppointment() {
        new Delete_appointment_async().execute();
    }
    class Delete_appointment_async extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(con,"", "Suppression en cours...",true);
        }

        @Override
        protected String doInBackground(String... params) {
                // id_app is appended as a plain int, and session_name carries the value returned
                // by MixFunctions.notificationMSG(), which is not encoded here.
                String url="http://"+ Constant.ip_ad+"/rdvmedecinmulti/appointment/delete_appointment.php?id_app="+id_app+
                "&session_name="+ MixFunctions.notificationMSG();
                url=url.replaceAll(" ","%20");

                // Any exception while requesting or reading success, including a reply without
                // that field, is reported as "error", the same as a failed server_test.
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
                Toast.makeText(con,"Rendez vous Annulé !", Toast.LENGTH_LONG).show();
                // The reload depends on the host activity: from HomeActivity the full list is
                // loaded through a LoadAllAppointmentApi kept in Constant.laapp, from any other
                // activity through a local LoadUserAppointmentsApi, both with "cancel".
                if(ac instanceof HomeActivity){
                    Constant.laapp=new LoadAllAppointmentApi(con,ac,"cancel");
                    Constant.laapp.execute_load_app();
                }else{
                    LoadUserAppointmentsApi lap=new LoadUserAppointmentsApi(con,ac,"cancel");
                    lap.execute_load_app();
                }
                dialog.dismiss();

            }
            else
            if(flag.equals("error")){
                dialog.dismiss();
                sb.toggle() ;
                Toast.makeText(con,"Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
            }
            else
            if(flag.equals("0")){
                dialog.dismiss();
                sb.toggle() ;
                Toast.makeText(con,"Erreur est survenue ! Réessayer", Toast.LENGTH_LONG).show();
            }
        }

    }
}
