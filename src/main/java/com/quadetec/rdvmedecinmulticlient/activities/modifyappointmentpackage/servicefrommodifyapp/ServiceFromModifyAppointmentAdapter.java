/*
 * Binds services to list rows that show name, duration, price and photo, each with a check box
 * that cannot be clicked directly. Tapping a row copies the row's displayed name into the shared
 * Constant.txt_service_name view and checks the box. The box's listener then finishes the hosting
 * activity and sets a right-slide transition. The service list is held by reference, and getCount,
 * getItem and getView all read that same list.
 */
package com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.servicefrommodifyapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.smoothcheckbox.SmoothCheckBox;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServiceFromModifyAppointmentAdapter extends BaseAdapter {

    List<ServicesList> services_list = null;
    LayoutInflater layoutInflater;
    ArrayList<ServicesList> servicesArrayList;
    Context con;
    Activity ac;

    public ServiceFromModifyAppointmentAdapter(Activity ac, Context context, List<ServicesList> clist) {

        this.con = context;
        this.ac = ac;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        services_list = clist;

        con = context;
        // Replaces the inflater fetched above; LayoutInflater.from reads the same system service
        // from the context.
        this.layoutInflater = LayoutInflater.from(con);
        servicesArrayList = new ArrayList<ServicesList>();
        servicesArrayList.addAll(services_list);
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
        return position;

    }

    public class ViewHolder {
        TextView txt_name;
        TextView txt_duration;
        TextView txt_price;
        ImageView image_service;
        SmoothCheckBox cb;
    }

    ViewHolder holder;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A null view means a new row is inflated, and its views are looked up once and stored in
        // the tag. A recycled row gets its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.listview_service_from_appointment_itmes, null);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_service_name_app);
            holder.txt_duration = (TextView) view.findViewById(R.id.txt_service_duration_app);
            holder.txt_price = (TextView) view.findViewById(R.id.txt_service_price_app);
            holder.cb = (SmoothCheckBox) view.findViewById(R.id.scb);
            holder.image_service = (ImageView) view.findViewById(R.id.image_service_from_appointment);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            // no_image is shown while the photo loads. The catch handles Picasso rejecting the
            // path argument when the load is set up, and loads no_image directly instead.
            Picasso.with(con).load(services_list.get(position).getSrc_photo()).placeholder(R.drawable.no_image).into(holder.image_service);
        } catch (IllegalArgumentException e) {
            Picasso.with(con).load(R.drawable.no_image).into(holder.image_service);
        }

        holder.txt_name.setText(services_list.get(position).getName());
        holder.txt_duration.setText(String.valueOf(services_list.get(position).getDuration()));
        holder.txt_price.setText(String.valueOf(services_list.get(position).getPrice()));

        // The box cannot be clicked directly, so only the row's tap handler can check it.
        holder.cb.setClickable(false);
        // A new listener is set on each bind, so it replaces whatever listener a recycled row's
        // box carried.
        holder.cb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if(isChecked){

                    ac.finish();

                }
                // Calling overridePendingTransition right after finish applies the right-slide
                // animation to that exit.
                ac.overridePendingTransition(R.anim.slide_right_in , R.anim.slide_right_out);

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's own shown text is copied, and HoursAdapter later reads this text to
                // look up the service id by name.
                Constant.txt_service_name.setText(holder.txt_name.getText().toString());
                holder.cb.setChecked(true);

            }
        });

        return view;
    }

}
