/*
 * Loads every tenant from the server behind a progress dialog, and builds one TenantList per row
 * with its details, parsed coordinates and a photo bitmap. onPreExecute resets tenantLists and
 * shows the dialog. doInBackground checks that the server answers, fetches the list and downloads
 * each photo in turn. onPostExecute hands over to the appointment load by storing a new
 * LoadAllAppointmentApi in Constant.laapp with flag "main". The dialog is a public static field
 * and nothing in this file dismisses it, so it stays up until code elsewhere closes it.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadTenantsApi {

    ArrayList<TenantList> tenantLists;
    Context context;
    Activity activity;
    /**
     * Shared by all rows of one load; each row sets it in every branch before its TenantList is
     * built, so no row gets the previous row's image.
     */
    Bitmap tenantBitmap;
    URL url2 = null;
    public static ProgressDialog dialog;




    public LoadTenantsApi(Context context,Activity activity) {


        this.context = context;
        this.activity=activity;


    }

    public ArrayList<TenantList> getTenantLists() {
        return tenantLists;

    }

    public void setTenantLists(ArrayList<TenantList> tenantLists) {
        this.tenantLists = tenantLists;
    }



    /** A coordinate as the server gives it; NaN (no place) when it is empty or not a number. */
    private static double coordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void execute_load_tenant(){

        new LoadTenant().execute();

    }


    class LoadTenant extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            tenantLists=new ArrayList<TenantList>();
            dialog = ProgressDialog.show(context, "", "Chargement des données...", false);




        }

        @Override
        protected String doInBackground(Void... params) {
            String test;
            String url = "http://"+ Constant.ip_ad +"/rdvmedecinmulti/tenant/get_all_tenant.php";
            JSONParser js = new JSONParser();

            // A value other than 1 skips the request and returns "0"; onPostExecute does not read
            // this value and starts the next load either way.
            if(js.server_test()==1) {
                test="1";
                JSONObject job = js.makeRequest(url);


                try {
                    int succ = job.getInt("success");
                    // Any other success value adds no tenants and still returns "1".
                    if (succ == 1) {

                        JSONArray tab = job.getJSONArray("tenant");
                        for (int i = 0; i < tab.length(); i++) {
                            JSONObject ligne = tab.getJSONObject(i);
                            int id = ligne.getInt("id");
                            String company_name = ligne.getString("company_name");
                            String company_email = ligne.getString("company_email");
                            String company_link = ligne.getString("company_link");
                            String company_phone = ligne.getString("company_phone");
                            String company_adress = ligne.getString("company_adress");
                            String company_city = ligne.getString("company_city");
                            String company_state = ligne.getString("company_state");
                            String company_zipcode = ligne.getString("company_zipcode");
                            String company_srcPhoto = ligne.getString("company_src_Photo");
                            String company_lat = ligne.getString("company_lat");
                            String company_lan = ligne.getString("company_lan");
                            int status = ligne.getInt("status");

                            // Relative photo paths are prefixed with the server link
                            if(!company_srcPhoto.equals("")) {
                                // The empty check above keeps substring from throwing; a value
                                // such as "/photos/a.jpg" gets Constant.PHOTO_START_LINK in front,
                                // while one not starting with "/" is used unchanged.
                                String first_src_photo = company_srcPhoto.substring(0, 1);
                                if (first_src_photo.equals("/")) {
                                    company_srcPhoto = Constant.PHOTO_START_LINK + company_srcPhoto;
                                }
                            }



                            if (!company_srcPhoto.equals("")) {
                                // a photo that can't be had leaves the clinic in the list, with the placeholder
                                try {
                                    // A string with no known protocol makes new URL throw
                                    // MalformedURLException, which is an IOException, so it too
                                    // ends in the placeholder.
                                    url2 = new URL(company_srcPhoto);

                                    // The download runs synchronously on the background thread,
                                    // one photo after another, so the load takes longer for each
                                    // tenant that has a photo.
                                    HttpURLConnection connection = (HttpURLConnection)url2.openConnection();
                                    connection.setDoInput(true);
                                    connection.connect();
                                    InputStream input = connection.getInputStream();
                                    tenantBitmap = BitmapFactory.decodeStream(input);
                                    input.close();
                                    connection.disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    tenantBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
                                }
                            }else{
                                tenantBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
                            }

                            // Coordinates go first, latitude then longitude, each through
                            // coordinate, so a bad value costs only the position and not the
                            // tenant.
                            tenantLists.add(new TenantList(coordinate(company_lat),coordinate(company_lan),id,company_name,company_link,company_email,company_phone,company_adress,company_city,company_zipcode,company_state,tenantBitmap,company_srcPhoto,status));
                        }

                    }

                } catch (JSONException e) {
                    // A missing or mistyped field stops the loop; tenants already built stay in
                    // the list and the result is still "1".
                    e.printStackTrace();
                }

            }else{
                test="0";
            }

            return test;
        }

        @Override
        protected void onPostExecute(final String test) {
            // Runs on the UI thread after doInBackground, so the appointment load starts only once
            // the tenant list is complete.
            Constant.laapp=new LoadAllAppointmentApi(context,activity,"main");
            Constant.laapp.execute_load_app();



        }


    }


}
