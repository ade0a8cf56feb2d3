/*
 * Downloads the current tenant's providers in the background and then starts the next load in the
 * chain. execute_load_providers runs LoadProviders_async, whose onPreExecute resets the list and
 * opens a progress dialog. Its doInBackground probes the server, requests the providers and fills
 * the list. Its onPostExecute either reports a connection problem or hands off to a new
 * LoadServicesApi stored in Constant.ls. On that path the static dialog is not dismissed here;
 * LoadProvidersServicesApi closes it when its tag is "main".
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadProvidersApi {
    /**
     * Filled by the task and read through getProviders_liste; each run of the task replaces it
     * with a new empty list.
     */
    ArrayList<ProvidersList> providers_liste;
    Activity ac;
    Context context;
    String flag_from;

    public LoadProvidersApi(Activity ac, Context context,String flag_from) {
        this.ac = ac;
        this.context = context;
        this.flag_from=flag_from;
    }

    public LoadProvidersApi(Context context,String flag_from) {
        this.context = context;
        this.flag_from=flag_from;
    }


    /**
     * Static so that the later steps of the load chain can close it.
     */
    public static ProgressDialog dialog;

    public ArrayList<ProvidersList> getProviders_liste() {
        return providers_liste;
    }

    public void setProviders_liste(ArrayList<ProvidersList> providers_liste) {
        this.providers_liste = providers_liste;
    }

    public void execute_load_providers() {
        new LoadProviders_async().execute();

    }


    class LoadProviders_async extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            providers_liste = new ArrayList<ProvidersList>();
            dialog = ProgressDialog.show(context, "", "Chargement des données", false);

        }

        @Override
        protected String doInBackground(Void... params) {
            String ret = "";
            // The tenant id comes from Constant.ID_TENANT, so it must be set before this runs, and
            // every provider built below carries that same id.
            String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/providers/get_all_providers_by_id_tenant.php?id_tenant="+Constant.ID_TENANT;
            JSONParser js = new JSONParser();
            int isserverOk = js.server_test();
            // Any probe result other than 1 skips the request; on every other path ret stays "".
            if (isserverOk != 1)
                ret = "fail";
            else {

                JSONObject job = js.makeRequest(url);
                try {
                    int succ = job.getInt("success");
                    // Only code 1 fills the list; any other code leaves it empty, and the chain
                    // still continues.
                    if (succ == 1) {
                        JSONArray tab = job.getJSONArray("providers");
                        for (int i = 0; i < tab.length(); i++) {
                            JSONObject ligne = tab.getJSONObject(i);

                            int id = ligne.getInt("id");
                            String name = ligne.getString("first_name");
                            String last_name = ligne.getString("last_name");
                            String email = ligne.getString("email");
                            String mobile_number = ligne.getString("mobile_number");
                            String phone_number = ligne.getString("phone_number");
                            String address = ligne.getString("address");
                            String city = ligne.getString("city");
                            String zip_code = ligne.getString("zip_code");
                            String state = ligne.getString("state");
                            String address2 = ligne.getString("address2");
                            String city2 = ligne.getString("city2");
                            String zip_code2 = ligne.getString("zip_code2");
                            String state2 = ligne.getString("state2");
                            String notes = ligne.getString("notes");
                            String speciality = ligne.getString("speciality");
                            String src_photo = ligne.getString("src_photo");

                            // Same rule as for user photos: "/p/a.jpg" becomes
                            // Constant.PHOTO_START_LINK followed by "/p/a.jpg", while empty or
                            // absolute paths are kept.
                            if (!src_photo.equals("")) {
                                String first_src_photo = src_photo.substring(0, 1);
                                if (first_src_photo.equals("/")) {
                                    src_photo = Constant.PHOTO_START_LINK + src_photo;
                                }
                            }

                            providers_liste.add(new ProvidersList(id, name, last_name, email, mobile_number
                                    , phone_number, address, city, state, zip_code, address2, city2, state2, zip_code2, notes, src_photo, speciality, Constant.ID_TENANT));


                        }
                    }
                } catch (JSONException e) {
                    // Toasts must be shown from the UI thread
                    ac.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "connetion echoué", Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(String ret) {
            // Only "fail" stops the chain here; a parse error returns "", so after its toast the
            // services load still starts.
            if(ret.equals("fail"))
            {
                dialog.dismiss();
                Toast.makeText(context,"veuillez vérifier votre connexion internet",Toast.LENGTH_LONG).show();
            }
            else {
                // The "main" tag makes LoadServicesApi continue to the user appointments load
                // instead of the provider-service links.
                Constant.ls = new LoadServicesApi(ac, context,"main");
                Constant.ls.execute_load_services();

            }
        }

    }
}
