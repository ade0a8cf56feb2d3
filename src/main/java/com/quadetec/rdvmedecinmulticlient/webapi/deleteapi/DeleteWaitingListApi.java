/*
 * Removes a waiting-list entry by id on the server in a background task, then reloads the waiting
 * list on success or shows a toast for the failure. execute_DeleteWaitingList starts
 * Delete_waiting_list_async, whose doInBackground sets flag to "1", "0" or "error". Its
 * onPostExecute shows the toast, starts the reload when needed and dismisses the progress dialog.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.deleteapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadWaitingListApi;

import org.json.JSONObject;

public class DeleteWaitingListApi {

    String flag;
    String TAG_SUCCESS = "success";
    Context con;
   int id_app;
    Activity ac;
    public DeleteWaitingListApi(Context con,Activity ac,int id_app) {
        this.con=con ;
        this.id_app=id_app ;
        this.ac=ac ;
    }
    /**
     * Stores only con and id_app; ac keeps its default null, and that is the activity the reload
     * after success then receives.
     */
    public DeleteWaitingListApi(Context con,String flag_from,int id_app) {
        this.con=con ;
        this.id_app=id_app ;
    }
    public void execute_DeleteWaitingList() {
        new Delete_waiting_list_async().execute();
    }
    class Delete_waiting_list_async extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(con,"", "Annulation en cours...",true);
        }

        @Override
        protected String doInBackground(String... params) {
                // Only id_app, an int, is sent, so the address carries no text parameter that
                // would need encoding.
                String url="http://"+ Constant.ip_ad+"/rdvmedecinmulti/appointment/delete_waiting_list.php?id_app="+id_app;
                url=url.replaceAll(" ","%20");

                // A failed server_test and any exception, such as a reply without an integer
                // success field, both end as "error".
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
                // LoadWaitingListApi takes the activity before the context, the reverse of the
                // order in this class's first constructor.
                LoadWaitingListApi lap=new LoadWaitingListApi(ac,con,"cancel");
                lap.execute_load_Waiting();
                dialog.dismiss();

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
