/*
 * Registers a notification id for the logged-in user on the server's add_notification_id.php
 * endpoint in a background AsyncTask. execute_AddNotificationID starts the task; doInBackground
 * sends the id with Constant.lo's user id and reduces the reply to "1", "0" or "error", but
 * onPostExecute does nothing with that flag, so the caller gets no feedback.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.addapi;

import android.content.Context;
import android.os.AsyncTask;

import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import org.json.JSONObject;

import java.net.URLEncoder;

public class AddNotificationIDApi {

    Context con;
    String TAG_SUCCESS="success", flag;
    String notif_id;

    public AddNotificationIDApi(Context c,String notif_id){
        this.con = c;
        this.notif_id = notif_id;
    }


    public void execute_AddNotificationID(){
        new Add_AddNotificationID_async().execute();
    }


    class Add_AddNotificationID_async extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args0) {
            try {
                // Constant.lo must be set before this runs; its getId call sits inside the try, so
                // a failure there also ends as "error".
                String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/login_user/add_notification_id.php?id_notif=" + URLEncoder.encode(String.valueOf(notif_id), "UTF-8")+"&id_user="+ URLEncoder.encode(String.valueOf(Constant.lo.getId()), "UTF-8");
                JSONParser js = new JSONParser();
                int test = js.server_test();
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


        }
    }
}
