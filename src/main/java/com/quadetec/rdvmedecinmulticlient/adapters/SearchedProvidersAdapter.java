/*
 * RecyclerView adapter that shows provider search results in the list_row layout.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its child views once.
 * onBindViewHolder fills the photo, name, speciality, city and distance for the position, then
 * attaches SMS and profile click listeners. Opening a profile happens only when from equals
 * "provider_profile", and it records "search" both as an intent extra and in
 * Constant.fromToProvider.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.ProviderProfileActivity;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchedProvidersAdapter extends RecyclerView.Adapter<SearchedProvidersAdapter.MyViewHolder> {
    Context context;
    ArrayList<ProvidersList> providersLists;
    String from;
    Activity ac;
    Typeface fonts1,fonts2;

    public SearchedProvidersAdapter(Activity ac,Context context, ArrayList<ProvidersList> providersLists,String from) {
        this.context = context;
        this.providersLists = providersLists;
        this.from=from;
        this.ac=ac;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the row,
        // since RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Child views are looked up once per created holder, not on every bind, because binds reuse
     * holders.
     */
    public  class MyViewHolder extends  RecyclerView.ViewHolder{
        View image;
        TextView name;
        TextView detail;
        ImageView send_sms;
        LinearLayout selected_provider;
        TextView provider_distance,provider_location;
        public MyViewHolder(View v) {
            super(v);
            image=v.findViewById(R.id.provider_image);
            name=(TextView)v.findViewById(R.id.provider_name);
            detail=(TextView)v.findViewById(R.id.provider_detail);
            send_sms=(ImageView)v.findViewById(R.id.send_sms);
            selected_provider=(LinearLayout) v.findViewById(R.id.selected_provider);
            provider_distance=(TextView)v.findViewById(R.id.provider_distance);
            provider_location=(TextView)v.findViewById(R.id.provider_location);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try{
            // On IllegalArgumentException from Picasso for the photo path, the doctor placeholder
            // drawable is shown instead.
            Picasso.with(context).load(providersLists.get(position).getPhoto_path()).into((ImageView) holder.image);
        }catch (IllegalArgumentException e){
            Picasso.with(context).load(R.drawable.doctor_placeholder).into((ImageView) holder.image);
        }
        // Displayed as "Dr. " + first + " " + last; for example, "A" and "B" give "Dr. A B".
        holder.name.setText("Dr. "+providersLists.get(position).getFirst_name()+" "+providersLists.get(position).getLast_name());
        holder.detail.setText(providersLists.get(position).getSpeciality());
        holder.provider_location.setText(providersLists.get(position).getCity1());
        try{
            // The location comes from the provider's tenant id, and the distance text is suffixed
            // with " Km". The view is made VISIBLE again because a reused holder may have been
            // hidden by an earlier bind.
            Location provider_location=MixFunctions.getTenantLocation(providersLists.get(position).getId_tenant());
            String distance=MixFunctions.DistanceBetweenTwoLocations(Constant.LastKnownLocation, provider_location);
            holder.provider_distance.setText(distance+" Km");
            holder.provider_distance.setVisibility(View.VISIBLE);

        }catch (NullPointerException e){
            holder.provider_distance.setVisibility(View.GONE);
        }
        // position is the adapter position at bind time. Listeners are reset on each bind, so a
        // recycled holder never keeps an earlier row's handler.
        holder.send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // An ACTION_VIEW on an sms: URI opens a messaging app addressed to the provider's
                // mobile number.
                sendIntent.setData(Uri.parse("sms:"+providersLists.get(position).getMobile()));
                context.startActivity(sendIntent);
            }
        });
        holder.selected_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen receives the position and the origin "search".
                // Constant.fromToProvider is set to the same value before the activity starts, so
                // it holds the new origin by the time the screen opens.
                if(from.equals("provider_profile")){
                    Intent i=new Intent(context, ProviderProfileActivity.class);
                    i.putExtra("position",position);
                    i.putExtra("from","search");
                    Constant.fromToProvider="search";
                    context.startActivity(i);
                    // Applies the slide animations in place of the default transition; it needs
                    // the Activity, not just the context.
                    ac.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return providersLists.size();
    }
}
