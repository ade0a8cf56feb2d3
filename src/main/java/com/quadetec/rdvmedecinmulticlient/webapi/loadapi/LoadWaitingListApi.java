/*
 * Fetches the current user's waiting-list entries for the tenant and, depending on flag_from,
 * continues the start-up chain or shows the result. onPreExecute creates waiting_liste,
 * doInBackground checks the server and fills it, and onPostExecute either reports a failure or
 * acts on the flag. On "main" it starts LoadProvidersServicesApi, stored in Constant.lps. On
 * "unique" and "cancel" it hands the list to Constant.lwl and then opens AppointmentActivity or
 * rebuilds the WaitingListFragment views. Any other flag does nothing after a successful load.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.AppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.WaitingListFragment;
import com.quadetec.rdvmedecinmulticlient.adapters.WaitingListAdapter;
import com.quadetec.rdvmedecinmulticlient.models.WaitingList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadWaitingListApi {

    Context context;
    Activity ac;
    String flag_from,main;
    /**
     * Recreated at the start of each load; the setter stores the given reference as it is.
     */
    ArrayList<WaitingList> waiting_liste;



    public LoadWaitingListApi(Activity ac, Context context,String flag_from) {


        this.context=context;
        this.flag_from=flag_from;
        this.ac=ac;


    }



    public ArrayList<WaitingList> getWaiting_liste() {
        return waiting_liste;
    }

    public void setWaiting_liste(ArrayList<WaitingList> app_liste) {
        this.waiting_liste = app_liste;
    }


     public void execute_load_Waiting(){

        new LoadWaiting().execute();

    }


    class LoadWaiting extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            waiting_liste=new ArrayList<WaitingList>();


        }

        @Override
        protected String doInBackground(Void... params) {

                    String test;
                    // The user id comes from Constant.lo and must be set before the load starts.
                    String url = "http://"+ Constant.ip_ad +"/rdvmedecinmulti/appointment/get_waiting_list_by_id_user.php?id_user="+ Constant.lo.getId()
                            +"&id_tenant="+Constant.ID_TENANT;
                    JSONParser js = new JSONParser();

            if(js.server_test()==1) {
                test="1";

                        JSONObject job = js.makeRequest(url);


                            try {
                                int succ = job.getInt("success");
                                // Any other success value keeps test at "1", so an empty list is
                                // treated as a successful load.
                                if (succ == 1) {

                                    JSONArray tab = job.getJSONArray("waiting");
                                    for (int i = 0; i < tab.length(); i++) {
                                        JSONObject ligne = tab.getJSONObject(i);
                                        int id = ligne.getInt("id");
                                        String book_datetime = ligne.getString("book_datetime");
                                        String   start_datetime = ligne.getString("start_datetime");
                                        String   end_datetime = ligne.getString("end_datetime");
                                        String notes = ligne.getString("notes");
                                        String   hash = ligne.getString("hash");

                                        // Unlike the two ids below, a missing or non-numeric
                                        // provider id throws JSONException and ends the whole load
                                        // as a failure.
                                        int   id_users_provider = ligne.getInt("id_users_provider");
                                        // Missing customer or service ids fall back to -1
                                        int  id_users_customer;
                                        try {
                                             // The catch takes any Exception, so a value that is
                                             // present but not numeric also turns into -1.
                                             id_users_customer = ligne.getInt("id_users_customer");
                                        }catch(Exception e){
                                             id_users_customer = -1;
                                        }
                                        int  id_services;
                                        try {
                                            id_services = ligne.getInt("id_services");
                                        }catch(Exception e){
                                            id_services = -1;
                                        }

                                        String  etat = ligne.getString("etat");



                                        waiting_liste.add(new WaitingList(id,book_datetime,start_datetime,end_datetime,notes,hash,id_users_provider,id_users_customer,id_services,etat));
                                    }


                                }

                            }catch(JSONException e){
                                e.printStackTrace();
                                // Rows added before the error are not stored anywhere, since the
                                // failure path returns before any setter runs.
                                test="0";
                            }}else{
                test="0";
            }
            return test;
        }

        @Override
        protected void onPostExecute(final String test) {
            // Nothing could be read from the server: the stored list and the screen stay as they
            // are.
            if(test.equals("0")){
                // Only "main" closes a dialog here, the static one in LoadProvidersApi; other
                // flags just get the toast.
                if(flag_from.equals("main")){
                    LoadProvidersApi.dialog.dismiss();
                }
                Toast.makeText(context,"Veuillez vérifier votre connexion internet",Toast.LENGTH_LONG).show();
                return;
            }





            // No setter is called on this path. When LoadUserAppointmentsApi started this load,
            // Constant.lwl already points to this instance, so its own waiting_liste is the stored
            // list.
            if(flag_from.equals("main")){
                Constant.lps=new LoadProvidersServicesApi(ac,context,"main");
                Constant.lps.execute_load_providersServices();
            }else if(flag_from.equals("unique")) {
                // Copies the reference into whatever instance Constant.lwl holds, which works
                // whether or not that instance is this one.
                Constant.lwl.setWaiting_liste(waiting_liste);

                Intent i = new Intent(ac, AppointmentActivity.class);
                // Position 1 is sent here, while the user-appointment load sends 0; unlike that
                // load, no transition animation is set.
                i.putExtra("pos", 1);
                ac.startActivity(i);
            }else if(flag_from.equals("cancel")) {
                Constant.lwl.setWaiting_liste(waiting_liste);

                // Builds a fresh adapter from the list just stored and swaps it in, then registers
                // the recycler view with MaterialViewPagerHelper again.
                WaitingListFragment.mAdapter = new RecyclerViewMaterialAdapter(new WaitingListAdapter(Constant.lwl.getWaiting_liste(),ac,context));
                WaitingListFragment.mRecyclerView.setAdapter(WaitingListFragment.mAdapter);


                MaterialViewPagerHelper.registerRecyclerView(ac, WaitingListFragment.mRecyclerView, null);

            }











        }
    }



}
