/*
 * ListView adapter that shows each service's photo, name, price and duration. getView reuses
 * recycled rows through a ViewHolder kept in the view tag and only inflates service_row when no
 * row is given. Rows get no click handling here.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ServicesAdapter extends BaseAdapter {
    Context context;
    ArrayList<ServicesList> servicesLists;
    Typeface fonts1,fonts2;

    /**
     * The list is kept by reference; getCount and getView read it on each call.
     */
    public ServicesAdapter(Context context, ArrayList<ServicesList> servicesLists) {
        this.context = context;
        this.servicesLists = servicesLists;
    }

    public int getCount() {
        return servicesLists.size();
    }

    public Object getItem(int position) {
        return servicesLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and child lookups happen only for new rows; recycled rows take their holder
        // back from the tag.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.service_row,null);
            viewHolder = new ViewHolder();
            viewHolder.service_image=convertView.findViewById(R.id.service_image);
            viewHolder.service_name=(TextView)convertView.findViewById(R.id.service_name);
            viewHolder.service_price=(TextView)convertView.findViewById(R.id.service_price);
            viewHolder.service_duration=(TextView)convertView.findViewById(R.id.service_duration);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try{
            // service_bg is shown while the photo loads. If Picasso throws
            // IllegalArgumentException for the path, the same drawable is loaded directly, so a
            // row is never left with no image.
            Picasso.with(context).load(servicesLists.get(position).getSrc_photo()).placeholder(R.drawable.service_bg).into((ImageView) viewHolder.service_image);
        }catch (IllegalArgumentException e){
            Picasso.with(context).load(R.drawable.service_bg).placeholder(R.drawable.service_bg).into((ImageView) viewHolder.service_image);
        }

        viewHolder.service_name.setText(servicesLists.get(position).getName());
        // The price is converted to text and suffixed with " TND"; for example, 35 shows as "35
        // TND".
        viewHolder.service_price.setText(String.valueOf(servicesLists.get(position).getPrice())+" TND");

        // The duration is converted the same way; for example, 30 shows as "30 Minutes".
        viewHolder.service_duration.setText(String.valueOf(servicesLists.get(position).getDuration())+" Minutes");


        return convertView;
    }
    private class ViewHolder {
        View service_image;
        TextView service_name;
        TextView service_price;
        TextView service_duration;
    }


}
