/*
 * Fills a ListView with one row per provider in the supplied list. getView inflates list_row only
 * when no recycled view is given, keeps its child views in a ViewHolder stored as the view tag,
 * and then binds the photo, name, speciality, city and distance for the row's position. Each bind
 * also attaches two click listeners that read the list at that position. One opens an SMS view for
 * the provider's mobile number; the other opens ProviderProfileActivity, but only when the adapter
 * was built with from equal to "provider_profile". getCount reads the list's size on every call,
 * so changes to the list show once the view is refreshed.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ProvidersAdapter extends BaseAdapter {
    Context context;
    ArrayList<ProvidersList> providersLists;
    /**
     * Caller tag compared on row taps; it must be non-null, because the profile click calls
     * from.equals on it.
     */
    String from;
    /**
     * Activity used only to apply the slide transition after the profile screen is started;
     * context is what starts the activities.
     */
    Activity ac;
    Typeface fonts1,fonts2;

    public ProvidersAdapter(Activity ac,Context context, ArrayList<ProvidersList> providersLists,String from) {
        this.context = context;
        this.providersLists = providersLists;
        this.from=from;
        this.ac=ac;
    }

    public int getCount() {
        return providersLists.size();
    }

    public Object getItem(int position) {
        return providersLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up once. Recycled rows take the ViewHolder back from the tag, which
        // avoids calling findViewById on every scroll.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row,null);
            viewHolder = new ViewHolder();
            viewHolder.image=convertView.findViewById(R.id.provider_image);
            viewHolder.name=(TextView)convertView.findViewById(R.id.provider_name);
            viewHolder.detail=(TextView)convertView.findViewById(R.id.provider_detail);
            viewHolder.send_sms=(ImageView)convertView.findViewById(R.id.send_sms);
            viewHolder.selected_provider=(LinearLayout) convertView.findViewById(R.id.selected_provider);
            viewHolder.provider_distance=(TextView)convertView.findViewById(R.id.provider_distance);
            viewHolder.provider_location=(TextView)convertView.findViewById(R.id.provider_location);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try{
            // image is held as a plain View and cast here. When Picasso rejects the photo path
            // with IllegalArgumentException, the bundled doctor placeholder is loaded into the
            // same view instead.
            Picasso.with(context).load(providersLists.get(position).getPhoto_path()).into((ImageView) viewHolder.image);

        }catch(IllegalArgumentException e){
            Picasso.with(context).load(R.drawable.doctor_placeholder).into((ImageView) viewHolder.image);
        }
        // The name is built as "Dr. " + first + " " + last; for example, first "A" and last "B"
        // give "Dr. A B".
        viewHolder.name.setText("Dr. "+providersLists.get(position).getFirst_name()+" "+providersLists.get(position).getLast_name());
        viewHolder.detail.setText(providersLists.get(position).getSpeciality());
        viewHolder.provider_location.setText(providersLists.get(position).getCity1());
        try{
            // The provider's location is looked up from its tenant id, and the distance string
            // gets a " Km" suffix. VISIBLE is set explicitly because a recycled row may have been
            // hidden by an earlier failed bind.
            Location provider_location=MixFunctions.getTenantLocation(providersLists.get(position).getId_tenant());
            String distance=MixFunctions.DistanceBetweenTwoLocations(Constant.LastKnownLocation, provider_location);
            viewHolder.provider_distance.setText(distance+" Km");
            viewHolder.provider_distance.setVisibility(View.VISIBLE);

        }catch (NullPointerException e){
            viewHolder.provider_distance.setVisibility(View.GONE);
        }
        // position is final and captured per bind, so each listener reads the provider this row
        // currently shows. Listeners are replaced on every bind, so a recycled row keeps no old
        // handler.
        viewHolder.send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // An ACTION_VIEW intent on an sms: URI asks the system to open a messaging app
                // addressed to that number.
                sendIntent.setData(Uri.parse("sms:"+providersLists.get(position).getMobile()));
                context.startActivity(sendIntent);
            }
        });
        viewHolder.selected_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing unless from is "provider_profile". The profile screen
                // receives the list position and the origin "tenant" as extras.
                if(from.equals("provider_profile")){
                    Intent i=new Intent(context, ProviderProfileActivity.class);
                    i.putExtra("position",position);
                    i.putExtra("from","tenant");
                    context.startActivity(i);
                    // Called right after startActivity so the custom slide animations replace the
                    // default transition.
                    ac.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                }
            }
        });

        return convertView;
    }
    private class ViewHolder {
        View image;
        TextView name;
        TextView detail;
        ImageView send_sms;
        LinearLayout selected_provider;
        TextView provider_distance,provider_location;
    }


}
