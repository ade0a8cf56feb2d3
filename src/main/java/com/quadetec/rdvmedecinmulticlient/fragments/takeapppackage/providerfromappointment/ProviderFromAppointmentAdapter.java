/*
 * Adapter that binds the provider list rows. Each row shows a name, a speciality and a photo
 * loaded with Picasso, and its checkbox is checked only for checked_position. A tap on a row
 * writes the provider's name into Constant.txt_provider_name, saves the row under "position3" in
 * the shared "MCUBE" preferences, and checks the box. Checking the box triggers its listener,
 * which opens service selection and finishes the hosting activity.
 */
package com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.providerfromappointment;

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
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.servicefromappointment.SelectServiceFromAppointment;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.smoothcheckbox.SmoothCheckBox;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists providers for the appointment flow. checked_position is the row to show as checked; -1
 * checks none.
 */
public class ProviderFromAppointmentAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<ProvidersList> providers_list = null;
    Context con;
    ArrayList<ProvidersList> providersArrayList;
    ViewHolder holder;
    int checked_position;
    Activity ac;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public ProviderFromAppointmentAdapter(Activity ac, Context context, List<ProvidersList> plist, int checked_position) {
        this.ac = ac;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        providers_list = plist;
        con = context;
        layoutInflater = LayoutInflater.from(con);
        // A copy of the list, kept apart from providers_list, which is what getCount, getItem and
        // getView read.
        providersArrayList = new ArrayList<ProvidersList>();
        providersArrayList.addAll(providers_list);
        this.checked_position = checked_position;
        // This is the same preferences file that TakeAppointmentFragment reads in onResume, so the
        // position3 written here reaches that screen.
        preferences = context.getSharedPreferences(
                "MCUBE", Context.MODE_PRIVATE);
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.listview_provider_from_appointment_items, null);

            holder.txt_name = (TextView) view.findViewById(R.id.provider_name);
            holder.txt_speciality = (TextView) view.findViewById(R.id.provider_speciality);
            holder.cb = (SmoothCheckBox) view.findViewById(R.id.scb);
            holder.image_provider = (ImageView) view.findViewById(R.id.image_provider_from_appointment);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows are recycled, so the check state is set on every bind in both directions, after
        // the previous bind's listener is removed so that it can't fire.
        holder.cb.setOnCheckedChangeListener(null);
        // No row has position -1, so a checked_position of -1 leaves every box unchecked.
        if (checked_position != -1 && checked_position == position) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        holder.txt_name.setText("Dr. " + providers_list.get(position).getFirst_name() + " " + providers_list.get(position).getLast_name());
        holder.txt_speciality.setText("Specialité: " + providers_list.get(position).getSpeciality());
        // If Picasso rejects the photo path with IllegalArgumentException, the placeholder
        // drawable is loaded instead.
        try {
            Picasso.with(con).load(providers_list.get(position).getPhoto_path())
                    .into(holder.image_provider);
        } catch (IllegalArgumentException e) {
            Picasso.with(con).load(R.drawable.doctor_placeholder).into(holder.image_provider);
        }

        // The box cannot be tapped directly; only the row click below changes it.
        holder.cb.setClickable(false);
        // Acts only when the box becomes checked. The unchecking done while binding happens while
        // no listener is set.
        holder.cb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if (isChecked) {
                    Intent i = new Intent(ac, SelectServiceFromAppointment.class);

                    ac.startActivity(i);
                    ac.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    ac.finish();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from Constant.lp's provider list at this row's position, not
                // from providers_list.
                Constant.txt_provider_name.setText(Constant.lp.getProviders_liste().get(position).getFirst_name() +
                        " " + Constant.lp.getProviders_liste().get(position).getLast_name());
                // commit writes synchronously, so the value is stored before this activity
                // finishes.
                editor.putInt("position3", position);
                editor.commit();
                // Checking the box fires the listener set above, which moves on to service
                // selection and finishes this activity.
                holder.cb.setChecked(true);
            }
        });

        return view;
    }

    public class ViewHolder {
        TextView txt_name;
        TextView txt_speciality;
        SmoothCheckBox cb;
        ImageView image_provider;
    }
}
