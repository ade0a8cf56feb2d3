/*
 * Shows ServicesList entries as rows with name, duration, price, a Picasso-loaded photo and a
 * SmoothCheckBox. The "from" mode string decides what a selection does. Tapping a row stores the
 * service name and then ticks the row's box; the box's listener reacts to being ticked by leaving
 * the hosting activity. In "provider" mode it opens TakeAppFromProvider with values from the
 * "MCUBE" preferences and from Constant; in any other mode it just finishes the activity. The
 * preferences are opened once in the constructor and shared by every row.
 */
package com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.servicefromappointment;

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
import com.quadetec.rdvmedecinmulticlient.activities.TakeAppFromProvider;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.smoothcheckbox.SmoothCheckBox;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServiceFromAppointmentAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<ServicesList> services_list = null;
    ViewHolder holder;
    Context con ;
    ArrayList<ServicesList> servicesArrayList;
    String from;
    Activity ac;
    public SharedPreferences preferences ;
    public SharedPreferences.Editor editor;

    /**
     * ac is the hosting activity that the checkbox listener starts from and finishes, and it is
     * also the source of the preferences. context is used for inflating views and for Picasso.
     */
    public ServiceFromAppointmentAdapter(Activity ac, Context context, List<ServicesList> clist, String from) {
        // Caches the LayoutInflater
        con = context;
        this.ac = ac;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        services_list = clist;
        con = context;
        layoutInflater = LayoutInflater.from(con);
        servicesArrayList = new ArrayList<ServicesList>();
        // servicesArrayList is a separate copy of the entries. Counts, items and row contents all
        // come from services_list, which is the caller's own list object.
        servicesArrayList.addAll(services_list);
        this.from = from;
        preferences  = ac.getSharedPreferences("MCUBE",  Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    @Override
    public int getCount() {
        return services_list.size();
    }

    @Override
    public ServicesList getItem(int position) {
        return services_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row index itself, so ids are 0 to getCount()-1.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are kept in a ViewHolder tag. A recycled row
        // reuses that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listview_service_from_appointment_itmes, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_service_name_app);
            holder.txt_duration = (TextView) convertView.findViewById(R.id.txt_service_duration_app);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_service_price_app);
            holder.cb = (SmoothCheckBox) convertView.findViewById(R.id.scb);
            holder.image_service = (ImageView) convertView.findViewById(R.id.image_service_from_appointment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If Picasso's load call throws IllegalArgumentException for the photo source, the
        // no_image drawable is loaded instead. Otherwise no_image stays on screen only while the
        // download runs.
        try {
            Picasso.with(con)
                    .load(services_list.get(position).getSrc_photo())
                    .placeholder(R.drawable.no_image) // optional
                    .into(holder.image_service);
        } catch (IllegalArgumentException e) {
            Picasso.with(con).load(R.drawable.no_image).into(holder.image_service);
        }
        holder.txt_name.setText(services_list.get(position).getName());
        holder.txt_duration.setText(String.valueOf(services_list.get(position).getDuration()));
        holder.txt_price.setText(String.valueOf(services_list.get(position).getPrice()));
        // Direct taps on the box are disabled, so it can only become ticked through the row click
        // listener below.
        holder.cb.setClickable(false);
        // The listener is set again on every bind, which replaces whatever a recycled row had
        // before.
        holder.cb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Only the change to ticked leads to navigation; unticking does nothing.
                if(isChecked) {
                    if( from.equals("provider"))
                    {
                        // "position10" is read from preferences, and provider_position and
                        // fromToProvider are read from Constant, at the moment the box is ticked,
                        // not when the row was bound.
                        Intent i = new Intent(ac, TakeAppFromProvider.class);
                        i.putExtra("position10",preferences.getInt("position10",-1));
                        i.putExtra("provider_position", Constant.provider_position);
                        i.putExtra("from", Constant.fromToProvider);
                        ac.startActivity(i);
                        ac.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                        ac.finish();

                    }
                    else{
                        // In this branch the service name has already gone into
                        // Constant.txt_service_name, so closing the activity is all that is left.
                        ac.finish();
                        ac.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

                    }
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( from.equals("provider"))
                {
                    // The name is read from the row's TextView, which was just filled from
                    // services_list at this position.
                    Constant.txt_service_name_from_provider = holder.txt_name.getText().toString();

                }
                else{
                    Constant.txt_service_name.setText(holder.txt_name.getText().toString());

                }
               // Ticking comes last because it fires the listener above, which may finish the
               // activity; the name has to be stored first.
               holder.cb.setChecked(true);
            }
        });


        return convertView;
    }

    public class ViewHolder {
        TextView txt_name;
        TextView txt_duration;
        TextView txt_price;
        ImageView image_service ;
        SmoothCheckBox cb;
    }

}
