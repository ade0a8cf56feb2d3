/*
 * Fetches the current user's appointments for the tenant and then, depending on flag_from, passes
 * the list on and moves the screen along. onPreExecute creates app_liste, doInBackground checks
 * the server and fills it, and onPostExecute either reports a failure or hands the same list
 * object to Constant.lapp. It then acts on the caller's screen: it closes the activity, opens
 * AppointmentActivity, rebuilds the UserAppointmentFragment list, or continues the start-up chain
 * with a waiting-list load. Several branches use static fields of other classes
 * (AddAppointmentApi.dialog, LoadProvidersApi.dialog and UserAppointmentFragment's views), and
 * these must already be set when the matching flag is used.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.loadapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.AppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.activities.appointmentpackage.UserAppointmentFragment;
import com.quadetec.rdvmedecinmulticlient.adapters.UserAppointmentAdapter;
import com.quadetec.rdvmedecinmulticlient.models.UserAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.AddAppointmentApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadUserAppointmentsApi {

    Context context;
    String flag_from,main;
    Activity activity;
    /**
     * Recreated on each load; onPostExecute passes this reference, not a copy, to Constant.lapp.
     */
    ArrayList<UserAppointmentsList> app_liste;



    public LoadUserAppointmentsApi(Context context,Activity activity,String flag_from) {


        this.context=context;
        this.flag_from=flag_from;
        this.activity=activity;


    }



    public ArrayList<UserAppointmentsList> getApp_liste() {
        return app_liste;
    }

    public void setApp_liste(ArrayList<UserAppointmentsList> app_liste) {
        this.app_liste = app_liste;
    }


     public void execute_load_app(){

        new LoadApp().execute();

    }



    class LoadApp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            app_liste=new ArrayList<UserAppointmentsList>();


        }

        @Override
        protected String doInBackground(Void... params) {

                String test;
                // The user id comes from Constant.lo, so it must be set before this load starts.
                String url = "http://"+ Constant.ip_ad +"/rdvmedecinmulti/appointment/get_app_by_user.php?id_tenant="+ Constant.ID_TENANT+"&id_user="+Constant.lo.getId();
                JSONParser js = new JSONParser();

            if(js.server_test()==1) {
                test="1";

            JSONObject job = js.makeRequest(url);


            try {
                int succ = job.getInt("success");
                // Any other success value keeps test at "1", so onPostExecute stores an empty list
                // and the screens show no appointments.
                if (succ == 1) {

                    JSONArray tab = job.getJSONArray("app");
                    for (int i = 0; i < tab.length(); i++) {
                        JSONObject ligne = tab.getJSONObject(i);
                        int id = ligne.getInt("id");
                        String book_datetime = ligne.getString("book_datetime");
                        String   start_datetime = ligne.getString("start_datetime");
                        String   end_datetime = ligne.getString("end_datetime");
                        String notes = ligne.getString("notes");
                        String   hash = ligne.getString("hash");
                        int is_unavailable = ligne.getInt("is_unavailable");
                        int   id_users_provider = ligne.getInt("id_users_provider");
                        int  id_users_customer = ligne.getInt("id_users_customer");
                        int  id_services = ligne.getInt("id_services");
                        String   id_google_calendar = ligne.getString("id_google_calendar");
                        String  etat = ligne.getString("etat");



                        app_liste.add(new UserAppointmentsList(id,book_datetime,start_datetime,  end_datetime,   notes,
                                hash,is_unavailable,   id_users_provider,  id_users_customer,   id_services,
                                id_google_calendar,etat));
                    }


                }

            }catch(JSONException e){
                e.printStackTrace();
                // Unlike a non-success reply, a parse error counts as a failure, and rows already
                // added are dropped because the failure path returns before storing them.
                test="0";
            }}else{
                test="0";
            }
            return test;
        }

        @Override
        protected void onPostExecute(final String test) {



                // Logged at error level on every run, whatever the outcome.
                Log.e("flag from",flag_from);
            // Nothing could be read from the server: the stored list and the screen stay as they
            // are, and the dialog or refresh that waits for this load ends.
            if(test.equals("0")){
                // Flags "unique_edit", "cancel" and any others have nothing to close here and only
                // get the toast.
                if(flag_from.equals("provider") || flag_from.equals("unique")){
                    AddAppointmentApi.dialog.dismiss();
                }else if(flag_from.equals("app_fragment")){
                    UserAppointmentFragment.mSwipeRefreshLayout.setRefreshing(false);
                }else if(flag_from.equals("main")){
                    LoadProvidersApi.dialog.dismiss();
                }
                Toast.makeText(context,"Veuillez vérifier votre connexion internet",Toast.LENGTH_LONG).show();
                return;
            }
            if(flag_from.equals("provider")){

                // Stored before the dialog closes and the activity finishes, so the screen
                // returned to can read the fresh list from Constant.lapp.
                Constant.lapp.setApp_liste(app_liste);

                AddAppointmentApi.dialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }else if(flag_from.equals("unique")){
                Constant.lapp.setApp_liste(app_liste);

                AddAppointmentApi.dialog.dismiss();

                Intent i= new Intent(activity, AppointmentActivity.class);
                // Position 0 is sent here, while the waiting-list load sends 1 to the same
                // activity.
                i.putExtra("pos",0);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }else if(flag_from.equals("unique_edit")){
                // Unlike "provider", this branch dismisses no dialog.
                Constant.lapp.setApp_liste(app_liste);

                activity.finish();
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }else if(flag_from.equals("app_fragment")){

                // A new adapter is built on every refresh instead of updating the old one, and the
                // refresh indicator stops only after the adapter is attached.
                UserAppointmentFragment.mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(app_liste,activity,context));
                UserAppointmentFragment.mRecyclerView.setAdapter(UserAppointmentFragment.mAdapter);
                UserAppointmentFragment.mSwipeRefreshLayout.setRefreshing(false);

                Constant.lapp.setApp_liste(app_liste);
            }else if(flag_from.equals("cancel")){
                Constant.lapp.setApp_liste(app_liste);

                // Reads the list back through Constant.lapp, which now holds the same object as
                // app_liste; this branch does not touch the refresh indicator.
                UserAppointmentFragment.mAdapter = new RecyclerViewMaterialAdapter(new UserAppointmentAdapter(Constant.lapp.getApp_liste(),activity,context));
                UserAppointmentFragment.mRecyclerView.setAdapter(UserAppointmentFragment.mAdapter);


                // The recycler view is registered with MaterialViewPagerHelper again after its
                // adapter is swapped.
                MaterialViewPagerHelper.registerRecyclerView(activity, UserAppointmentFragment.mRecyclerView, null);

            }else{
                // Every other flag, including "main", stores the list and continues the chain. The
                // new LoadWaitingListApi is kept in Constant.lwl, so that instance's own list is
                // the one later read through Constant.lwl.
                Constant.lapp.setApp_liste(app_liste);

                Constant.lwl=new LoadWaitingListApi(activity, context, "main");
                Constant.lwl.execute_load_Waiting();
            }







        }
    }






}
