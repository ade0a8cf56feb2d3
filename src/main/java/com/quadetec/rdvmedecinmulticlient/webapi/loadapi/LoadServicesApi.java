/*
 * Downloads the current tenant's services in the background and starts the next load in the chain.
 * onPreExecute resets the list, and opens the static provider_dialog only for the "provider" tag.
 * doInBackground fills the list. onPostExecute then starts LoadProvidersServicesApi with the
 * stored position for "provider", or LoadUserAppointmentsApi for any other tag.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadServicesApi {
    ArrayList<ServicesList> services_liste;
    Activity ac;
    Context context;
    String flag_from;
    /**
     * Used only on the "provider" path, where it is forwarded to LoadProvidersServicesApi.
     */
    int pos;
    /**
     * Static so that LoadProvidersServicesApi can dismiss it when its own load finishes.
     */
    public static ProgressDialog provider_dialog;


    public LoadServicesApi(Activity ac, Context context,String flag_from) {
        this.flag_from = flag_from;
        this.context = context;
        this.ac = ac;
    }

    public LoadServicesApi(Activity ac, Context context,String flag_from, int pos) {
        this.flag_from = flag_from;
        this.context = context;
        this.ac = ac;
        this.pos=pos;
    }

    public ArrayList<ServicesList> getServices_liste() {
        return services_liste;
    }


    public void setServices_liste(ArrayList<ServicesList> services_liste) {
        this.services_liste = services_liste;
    }

    public void execute_load_services() {
        new LoadServices_async().execute();

    }


    class LoadServices_async extends AsyncTask<Void, Void, ArrayList<ServicesList>> {

        @Override
        protected void onPreExecute() {
            services_liste = new ArrayList<ServicesList>();
            // No dialog is opened for other tags; on the "main" path the providers dialog is still
            // showing.
            if(flag_from.equals("provider")) {
                provider_dialog = ProgressDialog.show(context, "", "Chargement des services...", false);
            }
        }

        @Override
        protected ArrayList<ServicesList> doInBackground(Void... params) {
            String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/services/get_all_services.php?" +
                    "id_tenant="+Constant.ID_TENANT;
            JSONParser js = new JSONParser();
            // Logs the full request address at error level.
            Log.e("services ",url);
            JSONObject job = js.makeRequest(url);
            try {
                int succ = job.getInt("success");
                // Any other code leaves the list empty, and the chain still continues.
                if (succ == 1) {
                    JSONArray tab = job.getJSONArray("services");
                    for (int i = 0; i < tab.length(); i++) {
                        JSONObject ligne = tab.getJSONObject(i);
                        int id = ligne.getInt("id");
                        String name = ligne.getString("name");
                        int duration = ligne.getInt("duration");
                        int price = ligne.getInt("price");
                        String currency = ligne.getString("currency");
                        String description = ligne.getString("description");
                        int id_service_categorie = ligne.getInt("id_service_categories");
                        String src_photo = ligne.getString("src_photo");

                        // A path starting with "/" gets Constant.PHOTO_START_LINK in front, for
                        // example "/s/x.png" becomes that prefix followed by "/s/x.png".
                        if (!src_photo.equals("")) {
                            String first_src_photo = src_photo.substring(0, 1);
                            if (first_src_photo.equals("/")) {
                                src_photo = Constant.PHOTO_START_LINK + src_photo;
                            }
                        }

                        services_liste.add(new ServicesList(id, name, duration, price, currency, description, id_service_categorie, src_photo));
                    }
                }
            } catch (JSONException e) {
                // A parse error keeps the services read so far and returns them, so the next step
                // runs with a partial list.
                e.printStackTrace();
            }
            return services_liste;
        }

        @Override
        protected void onPostExecute(ArrayList<ServicesList> servicel) {

            // The "provider" path continues to the provider-service links with the stored
            // position; any other tag continues to the user's appointments with the "main" tag.
            if(flag_from.equals("provider")){
                Constant.lps = new LoadProvidersServicesApi(ac, context,"provider",pos);
                Constant.lps.execute_load_providersServices();
            }
            else {

                Constant.lapp = new LoadUserAppointmentsApi(context, ac,"main");
                Constant.lapp.execute_load_app();
            }
        }


    }




}
