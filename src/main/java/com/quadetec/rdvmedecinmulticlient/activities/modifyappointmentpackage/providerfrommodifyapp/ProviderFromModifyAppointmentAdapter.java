/*
 * Binds providers to list rows that show the doctor's name, speciality and photo, with a check box
 * marking the chosen row. A row tap writes the provider's name into the shared
 * Constant.txt_provider_name view, saves the index under "position3" in the "MCUBE" preferences,
 * and checks the row's box. The box's listener responds to being checked by opening
 * SelectServiceFromModifyAppointment and finishing the current activity. The name is read by
 * position from Constant.lp's provider list, so that list must hold the same providers in the same
 * order as providers_list.
 */
package com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.providerfrommodifyapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.servicefrommodifyapp.SelectServiceFromModifyAppointment;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.smoothcheckbox.SmoothCheckBox;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of providers shown while changing an appointment. The row at index
 * checked_position is drawn checked. Tapping a row stores its index and checks its box, which
 * leads on to service selection.
 */
public class ProviderFromModifyAppointmentAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<ProvidersList> providers_list = null;
    ArrayList<ProvidersList> providersArrayList;
    Context con;
    Activity ac;
    int checked_position;

    public class ViewHolder {

        TextView txt_name;
        TextView txt_speciality;
        SmoothCheckBox cb;
        ImageView image_provider;
    }

    ViewHolder holder;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * checked_position is the index of the row to show as selected, or -1 when no row is
     * preselected.
     */
    public ProviderFromModifyAppointmentAdapter(Activity ac , Context context, List<ProvidersList> plist , int checked_position) {

        this.ac = ac;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        providers_list = plist;
        con = context;
        // Replaces the inflater fetched above; LayoutInflater.from reads the same system service
        // from the context.
        this.layoutInflater = LayoutInflater.from(con);
        providersArrayList = new ArrayList<ProvidersList>();
        providersArrayList.addAll(providers_list);
        this.checked_position = checked_position;

        // A single editor is made here and shared by every row's tap listener.
        preferences = context.getSharedPreferences("MCUBE", Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    @Override
    public int getCount() {
        return providers_list.size();
    }

    @Override
    public ProvidersList getItem(int position) {
        return providers_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // A null view means there is no row to recycle, so a row is inflated and its views are
            // looked up once and kept in the tag. Recycled rows reuse those views.
            if (view == null) {
            holder = new ViewHolder();

                // Inflated with no parent, so the list does not apply the layout params on the
                // item's root.
                view = layoutInflater.inflate(R.layout.listview_provider_from_appointment_items , null);

                holder.txt_name = (TextView) view.findViewById(R.id.provider_name);
                holder.txt_speciality = (TextView) view.findViewById(R.id.provider_speciality);
                holder.cb = (SmoothCheckBox) view.findViewById(R.id.scb);
                holder.image_provider = (ImageView) view.findViewById(R.id.image_provider_from_appointment);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Recycled rows keep the previous check state, so every bind sets it explicitly in
            // both branches, after the previous bind's listener is removed so that it can't fire.
            holder.cb.setOnCheckedChangeListener(null);
            // For example, with checked_position 2 only the row at position 2 is drawn checked. A
            // value of -1 matches no row, because positions start at 0.
            if((checked_position != -1) && (checked_position == position)){
                holder.cb.setChecked(true);
            }

            else{
                holder.cb.setChecked(false);
            }

            // The row shows a "Dr. " prefix, but the tap handler writes the name into
            // Constant.txt_provider_name without it.
            holder.txt_name.setText("Dr. " + providers_list.get(position).getFirst_name() + " " + providers_list.get(position).getLast_name());
            holder.txt_speciality.setText("Specialité: " + providers_list.get(position).getSpeciality());

            // The catch covers only exceptions thrown while the load is being set up. Picasso
            // downloads asynchronously, so a later download failure does not reach it.
            try{
                Picasso.with(con).load(providers_list.get(position).getPhoto_path()).into(holder.image_provider);
            }
            catch (Exception e){
                Picasso.with(con).load(R.drawable.doctor_placeholder).into(holder.image_provider);
            }

            // The box changes only through setChecked, from the bind above or from a row tap.
            holder.cb.setClickable(false);
            // The listener is attached after the bind's setChecked, so drawing a preselected row
            // does not open service selection. Only a later check, from a tap, triggers it.
            holder.cb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if(isChecked){
                        Intent i = new Intent(ac , SelectServiceFromModifyAppointment.class);
                        ac.startActivity(i);
                        ac.overridePendingTransition(R.anim.slide_left_in , R.anim.slide_left_out);
                        // Finishing takes the provider screen off the back stack, so going back
                        // from service selection does not return to it.
                        ac.finish();
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Constant.txt_provider_name.setText(Constant.lp.getProviders_liste().get(position).getFirst_name() + " " + Constant.lp.getProviders_liste().get(position).getLast_name());
                    // commit writes synchronously, so the index is stored before the check below
                    // can finish this activity.
                    editor.putInt("position3" , position);
                    editor.commit();

                    holder.cb.setChecked(true);


                }
            });

        return view;
    }

}
