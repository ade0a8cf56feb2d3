/*
 * Fetches the current tenant's settings from the server on a background thread and turns each
 * returned row into a SettingsList held in settings_liste. The list is created in onPreExecute,
 * filled in doInBackground and read through getSettings_liste, so it is only complete after
 * onPostExecute has run. Once done, the load moves on to providers by storing a new
 * LoadProvidersApi in Constant.lp with flag "main".
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.quadetec.rdvmedecinmulticlient.models.SettingsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSettingsApi {

    Context context;
    Activity ac;
    String flag_from;
    /**
     * A new list replaces this one at the start of every load, so a reference taken earlier keeps
     * the old entries.
     */
    ArrayList<SettingsList> settings_liste;


    public LoadSettingsApi(Activity ac, Context context,String flag_from) {


        this.flag_from=flag_from;
        this.context=context;
        this.ac=ac;


    }

    public LoadSettingsApi(Context context,String flag_from) {


        this.flag_from=flag_from;
        this.context=context;

    }



    public ArrayList<SettingsList> getSettings_liste() {
        return settings_liste;
    }

    public void setSettings_liste(ArrayList<SettingsList> settings_liste) {
        this.settings_liste = settings_liste;
    }






    public void execute_load_settings(){

        new LoadSettings_async().execute();

    }




    class LoadSettings_async extends AsyncTask<Void, Void, ArrayList<SettingsList>> {

        @Override
        protected void onPreExecute() {
            settings_liste=new ArrayList<SettingsList>();


        }

        @Override
        protected ArrayList<SettingsList> doInBackground(Void... params) {

            String url = "http://"+ Constant.ip_ad +"/rdvmedecinmulti/settings/get_all_settings.php?id_tenant="+ Constant.ID_TENANT;
            JSONParser js = new JSONParser();
            JSONObject job = js.makeRequest(url);


            try {
                int succ = job.getInt("success");
                // Any other success value leaves the list empty, and nothing is shown to the user.
                if (succ == 1) {

                    JSONArray tab = job.getJSONArray("settings");
                    for (int i = 0; i < tab.length(); i++) {
                        JSONObject ligne = tab.getJSONObject(i);
                        int id = ligne.getInt("id");
                        String name = ligne.getString("name");
                        String value = ligne.getString("value");

                        settings_liste.add(new SettingsList(id, name, value));
                    }


                }

            } catch (JSONException e) {
                // A malformed row stops the loop, and rows added before it stay in the list.
                e.printStackTrace();
            }

            return settings_liste;
        }

        @Override
        protected void onPostExecute(final ArrayList<SettingsList> servicel) {

            // The returned list is not read here; the next load starts whatever came back.
            Constant.lp=new LoadProvidersApi(ac,context,"main");
            Constant.lp.execute_load_providers();




        }


    }




}
