/*
 * Shows the available hours as buttons, and tapping one opens a booking confirmation dialog. The
 * start time is built from Constant.currentDateandTime plus the hour. The provider and service ids
 * are looked up by name from globals chosen by Constant.LoadHourFromProvider, and the end time is
 * derived from the service's duration. Confirmer sends EditAppointmentApi when from is "edit";
 * otherwise it sends AddAppointmentApi tagged "provider" or "normal", decided by the same
 * LoadHourFromProvider test. The dialog is stored in the public static alertDialog field.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.HoursList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.AddAppointmentApi;
import com.quadetec.rdvmedecinmulticlient.webapi.editapi.EditAppointmentApi;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;

public class HoursAdapter extends BaseAdapter {

    List<HoursList> hours_list = null;
    LayoutInflater layoutInflater;
    ArrayList<HoursList> hoursArrayList;
    Context con;
    Activity ac;
    /**
     * Because it is static, this holds the dialog shown most recently by any HoursAdapter
     * instance.
     */
    public static AlertDialog alertDialog;
    /**
     * Only "edit" is tested, and any other value books a new appointment.
     */
    String from;

    public HoursAdapter(Activity ac, Context context, List<HoursList> clist, String from) {

        this.con = context;
        this.ac = ac;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hours_list = clist;

        con = context;
        // Replaces the inflater fetched above; LayoutInflater.from reads the same system service
        // from the context.
        this.layoutInflater = LayoutInflater.from(con);
        hoursArrayList = new ArrayList<HoursList>();
        hoursArrayList.addAll(hours_list);
        this.from = from;
    }

    @Override
    public int getCount() {
        return hours_list.size();
    }

    @Override
    public HoursList getItem(int position) {
        return hours_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    public class ViewHolder {
        FButton hour_button;
    }

    ViewHolder holder;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A null view means a new row is inflated and its button is kept in the tag. A recycled
        // row reuses the button.
        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.hours_items, null);
            holder.hour_button = (FButton) view.findViewById(R.id.hour_button);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.hour_button.setText(hours_list.get(position).getHour());

        // Each bind sets a new listener, which replaces the recycled button's old one, so the
        // captured position always matches the hour shown.
        holder.hour_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hour is read again at tap time by the captured position.
                String hour = hours_list.get(position).getHour();
                String day = Constant.currentDateandTime;
                // Day and hour are joined with one space, so ConvertDateFromAndroidToDB receives
                // the date and time as a single string.
                final String start_time = MixFunctions.ConvertDateFromAndroidToDB(day + " " + hour);

                // Both ids are final and assigned once in either branch, so the Confirmer listener
                // can capture them.
                final int id_provider;
                final int id_service;

                // In "provider" mode the names come from plain global strings. Otherwise they come
                // from the text of the shared views, which the provider and service list adapters
                // fill when a row is tapped.
                if(Constant.LoadHourFromProvider.equals("provider")){
                    id_provider = MixFunctions.getProviderByNameFromProvider(Constant.providerName);
                    id_service = MixFunctions.getServiceByName(Constant.txt_service_name_from_provider);
                }
                else{
                    id_provider = MixFunctions.getProviderByName(Constant.txt_provider_name.getText().toString());
                    id_service = MixFunctions.getServiceByName(Constant.txt_service_name.getText().toString());
                }

                // book_time is fixed when the hour is tapped, so a later Confirmer still sends
                // this value. The dialog's booking line comes from a separate now() call.
                final String book_time = MixFunctions.booktime();

                // The duration is looked up by the service id found above, so end_time depends on
                // that lookup.
                int duration = MixFunctions.getServiceDurationByID(id_service);
                final String end_time = MixFunctions.getEndTime(start_time , duration);


                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(con, R.style.AppCompatAlertDialogStyle);
                LayoutInflater inflater = ac.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.app_detail, null);
                dialogBuilder.setView(dialogView);


                TextView txt_service_name = (TextView) dialogView.findViewById(R.id.txt_service_name);
                TextView txt_provider_name = (TextView) dialogView.findViewById(R.id.txt_provider_name);

                if(Constant.LoadHourFromProvider.equals("provider")){
                    txt_provider_name.setText("Nom de Medecin: "+Constant.providerName);
                    txt_service_name.setText("Nom de Service: "+Constant.txt_service_name_from_provider);
                }
                else{
                    txt_provider_name.setText("Nom de Medecin: "+Constant.txt_provider_name.getText().toString());
                    txt_service_name.setText("Nom de Service: "+Constant.txt_service_name.getText().toString());
                }


                TextView txt_book_time = (TextView) dialogView.findViewById(R.id.txt_book_time);
                txt_book_time.setText("RDV prit le: " + MixFunctions.now());

                TextView txt_start_time = (TextView) dialogView.findViewById(R.id.txt_start_time);
                // The dialog shows the day and hour as picked, not the converted start_time that
                // is sent.
                txt_start_time.setText("RDV pour le: " + day + " " + hour);

                dialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The "edit" test comes first, so an edit never becomes a new booking,
                        // even on the provider path.
                        if(from.equals("edit")){
                            EditAppointmentApi epa = new EditAppointmentApi(ac , con , book_time , start_time , end_time , "" , id_provider , id_service , Constant.lo.getId() , Constant.etat_appointment , Constant.id_mod_app);
                            epa.execute_EditAppointment();
                        }

                        else if (Constant.LoadHourFromProvider.equals("provider")){
                            // The last argument, "provider", marks a booking made from the
                            // provider path. The branch below passes "normal" instead.
                            AddAppointmentApi apa = new AddAppointmentApi(ac , con , book_time , start_time , end_time , ""	, id_provider , id_service  , Constant.lo.getId() , Constant.etat_appointment,"provider");
                            apa.execute_AddAppointment();
                        }

                        else{
                            AddAppointmentApi apa = new AddAppointmentApi(ac , con , book_time , start_time , end_time , ""	, id_provider , id_service  , Constant.lo.getId() , Constant.etat_appointment,"normal");
                            apa.execute_AddAppointment();
                        }
                    }
                });

                // The dialog is stored in the static field before it is shown.
                alertDialog = dialogBuilder.create();
                alertDialog.show();
                // The window size is given in pixels: 600 wide, 400 high, after show, which sets a
                // floating window back to wrap-content.
                alertDialog.getWindow().setLayout(600, 400);

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




            }
        });

        return view;
    }

}
