/*
 * Runs a provider search against the web service off the UI thread, then opens the search results
 * screen. The constructor used either sets one search key with a search type in mode, or a
 * speciality and location pair that is read only when mode is "both". execute_load_providers
 * starts the AsyncTask. onPreExecute resets the shared static list and shows a progress dialog,
 * doInBackground builds the URL and parses the JSON reply into ProvidersList objects appended to
 * that list, and onPostExecute dismisses the dialog and starts SearchProvidersActivity. The
 * results stay in the static providers_liste field, and the Intent carries only the search key.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.SearchProvidersActivity;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadsearchedProvidersApi {

    Activity ac;
    Context context;
    /**
     * Static, so the list outlives this instance and is replaced by a fresh empty list at the
     * start of every load; a new search discards the previous one's results.
     */
    public static ArrayList<ProvidersList> providers_liste;
    /**
     * Static handle to the dialog shown in onPreExecute and dismissed in onPostExecute.
     */
    public static ProgressDialog dialog;
    String mode;
    String searchKey;
    String speciality;
    String location;

    /**
     * speciality and location stay null here; they are only read when mode is "both".
     */
    public LoadsearchedProvidersApi(Activity ac, Context context, String mode, String searchKey) {
        this.ac = ac;
        this.context = context;
        this.mode = mode;
        this.searchKey = searchKey;
    }

    /**
     * searchKey stays null here, and onPostExecute still puts it in the Intent as the toolbar
     * text.
     */
    public LoadsearchedProvidersApi(Activity ac, Context context, String mode, String speciality, String location) {
        this.ac = ac;
        this.context = context;
        this.mode = mode;
        this.speciality = speciality;
        this.location = location;
    }

    public ArrayList<ProvidersList> getProviders_liste() {
        return providers_liste;
    }

    public void setProviders_liste(ArrayList<ProvidersList> providers_liste) {
        // Writes the shared static field, so the change is seen by every instance.
        this.providers_liste = providers_liste;
    }

    public void execute_load_providers() {
        // Each call creates a new task object, since an AsyncTask instance can be executed only
        // once.
        new LoadProviders_async().execute();
    }

    class LoadProviders_async extends AsyncTask<Void, Void, ArrayList<ProvidersList>> {


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the list is emptied before any
            // parsed provider is added.
            providers_liste = new ArrayList<>();
            // Empty title; the dialog stays up until onPostExecute dismisses it.
            dialog = ProgressDialog.show(context, "",
                    "Chargement des données", false);
        }

        @Override
        protected ArrayList<ProvidersList> doInBackground(Void... voids) {
            String url;
            // "both" selects the multi-search endpoint with location and speciality, and any other
            // mode is sent as the type parameter with the search key. The user values are
            // URL-encoded, while mode is inserted as it is.
            if (mode.equals("both"))
                url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/providers/multi_search_providers.php?location=" + MixFunctions.encodeURLComponent(location) + "&speciality=" + MixFunctions.encodeURLComponent(speciality);
            else
                url = "http://" + Constant.ip_ad + "/rdvmedecinmulti/providers/get_all_searched_providers.php?type=" + mode + "&search_key=" + MixFunctions.encodeURLComponent(searchKey);

            JSONParser js = new JSONParser();
            JSONObject job = js.makeRequest(url);
            try {
                // A success value other than 1 leaves the list empty, and the results screen still
                // opens. A missing key throws JSONException, which is handled below.
                int succ = job.getInt("success");
                if (succ == 1) {
                    JSONArray tab = job.getJSONArray("providers");
                    // Each array element becomes one ProvidersList. A missing field in any element
                    // throws and stops the loop, keeping the providers already added.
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
                        int id_tenant = ligne.getInt("id_tenant");
                        String src_photo = ligne.getString("src_photo");
                        // Relative photo paths get the server photo link prepended
                        if (!src_photo.equals("")) {
                            // Example: "/img/a.jpg" starts with "/", so it becomes
                            // PHOTO_START_LINK followed by "/img/a.jpg". A value not starting with
                            // "/" is kept unchanged.
                            String first_src_photo = src_photo.substring(0, 1);
                            if (first_src_photo.equals("/"))
                                src_photo = Constant.PHOTO_START_LINK + src_photo;
                        }
                        // The argument order differs from the read order: state comes before
                        // zip_code, and src_photo comes before speciality.
                        providers_liste.add(new ProvidersList(id,
                                name,
                                last_name,
                                email,
                                mobile_number,
                                phone_number,
                                address,
                                city,
                                state,
                                zip_code,
                                address2,
                                city2,
                                state2,
                                zip_code2,
                                notes,
                                src_photo,
                                speciality,
                                id_tenant));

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

            // Returns the shared list even after a parse failure, so it may be partly filled.
            return providers_liste;
        }

        @Override
        protected void onPostExecute(ArrayList<ProvidersList> providersLists) {
            // Runs on the UI thread after doInBackground. The providersLists parameter is not read
            // here.
            dialog.dismiss();
            Intent i = new Intent(ac, SearchProvidersActivity.class);
            // In the speciality and location search, this extra is null.
            i.putExtra("toolbar_text", searchKey);
            ac.startActivity(i);
            // Applies the slide animations to the activity switch just started.
            ac.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        }
    }


}
