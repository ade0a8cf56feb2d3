/*
 * Downloads every provider-to-service link in the background and then opens the next screen.
 * onPreExecute resets the list. doInBackground requests all links without a tenant filter, and
 * returns the list, or null when the reply cannot be parsed. onPostExecute closes the progress
 * dialog opened by the earlier step: LoadProvidersApi's dialog for "main", LoadServicesApi's for
 * "provider". It then starts AccueilActivity or SelectServiceFromProvider.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.AccueilActivity;
import com.quadetec.rdvmedecinmulticlient.activities.SelectServiceFromProvider;
import com.quadetec.rdvmedecinmulticlient.models.ProviderServicesList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadProvidersServicesApi {
    Context context;
    /**
     * Pairs of user id and service id, filled on the worker thread and exposed through
     * getProvidersServices_liste.
     */
    ArrayList<ProviderServicesList> providers_services_liste;
    Activity ac;
    String flag_from;
    /**
     * Passed to SelectServiceFromProvider as the "position10" extra; it stays 0 with the
     * constructors that do not take it.
     */
    int pos;

    public LoadProvidersServicesApi(Activity ac, Context context,String flag_from) {
        this.ac = ac;
        this.context = context;
        this.flag_from=flag_from;
    }


    public LoadProvidersServicesApi(Activity ac, Context context,String flag_from,int pos) {
        this.ac = ac;
        this.context = context;
        this.flag_from=flag_from;
        this.pos=pos;
    }
    public LoadProvidersServicesApi(Context context,String flag_from) {

        this.context = context;
        this.flag_from=flag_from;
    }

    public ArrayList<ProviderServicesList> getProvidersServices_liste() {
        return providers_services_liste;
    }

    public void setProvidersServices_liste(ArrayList<ProviderServicesList> providers_services_liste) {
        this.providers_services_liste = providers_services_liste;
    }

    public void execute_load_providersServices() {
        new LoadProvidersServices_async().execute();

    }

    class LoadProvidersServices_async extends AsyncTask<Void, Void, ArrayList<ProviderServicesList>> {

        @Override
        protected void onPreExecute() {
            providers_services_liste = new ArrayList<ProviderServicesList>();
        }

        @Override
        protected ArrayList<ProviderServicesList> doInBackground(Void... params) {
            String url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/providersServices/get_all_providersServices.php";
            JSONParser js = new JSONParser();
            // No server probe is made before this request, unlike the providers load.
            JSONObject job = js.makeRequest(url);
            try {
                int succ = job.getInt("success");
                // A code other than 1 returns an empty list, which onPostExecute treats as
                // success, so the next screen still opens.
                if (succ == 1) {
                    JSONArray tab = job.getJSONArray("providersservices");
                    for (int i = 0; i < tab.length(); i++) {
                        JSONObject ligne = tab.getJSONObject(i);
                        int id_users = ligne.getInt("id_users");
                        int id_services = ligne.getInt("id_services");

                        providers_services_liste.add(new ProviderServicesList(id_users, id_services));
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // null tells onPostExecute that the reply could not be read, as distinct from an
                // empty list.
                return null;
            }
            return providers_services_liste;
        }

        @Override
        protected void onPostExecute(ArrayList<ProviderServicesList> provservicelist) {
            // Nothing could be read from the server: the screen stays as it is, and the dialog that
            // waits for this load ends.
            if(provservicelist == null) {
                if(flag_from.equals("main")) {
                    LoadProvidersApi.dialog.dismiss();
                } else if(flag_from.equals("provider")) {
                    LoadServicesApi.provider_dialog.dismiss();
                }
                Toast.makeText(context, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                return;
            }
            // "main" closes the providers dialog and opens the home screen while keeping the
            // current activity. "provider" opens the service choice, closes the services dialog
            // and finishes the current activity. Any other tag does nothing.
            if(flag_from.equals("main")) {
                LoadProvidersApi.dialog.dismiss();
                Intent i = new Intent(ac, AccueilActivity.class);
                ac.startActivity(i);
                ac.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
            else if(flag_from.equals("provider"))
            {

                Intent i = new Intent(ac, SelectServiceFromProvider.class);

                i.putExtra("position10", pos);
                ac.startActivity(i);
                ac.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                LoadServicesApi.provider_dialog.dismiss();

                ac.finish();
            }
        }


    }

}
