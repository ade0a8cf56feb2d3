/*
 * RecyclerView adapter listing companies from a tenant search, each with its photo, name, city and
 * distance from the last known location. onBindViewHolder fills a tenants_item row and attaches a
 * tap handler. The handler checks the network, records the chosen entry in Constant.ID_TENANT and
 * Constant.SELECTED_TENANT, and then creates and runs a LoadProvidersApi with "main", kept in
 * Constant.lp.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadProvidersApi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchedTenantAdapter extends RecyclerView.Adapter<SearchedTenantAdapter.MyViewHolder> {
    Context context;
    ArrayList<TenantList> tenantList;
    String from;
    Activity ac;

    public SearchedTenantAdapter(Activity ac,Context context, ArrayList<TenantList> tenantList, String from) {
        this.context = context;
        this.tenantList = tenantList;
        this.from=from;
        this.ac=ac;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView adds the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tenants_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public  class MyViewHolder extends  RecyclerView.ViewHolder{
        View image;
        TextView name;
        TextView tenant_distance;
        TextView tenant_location;
        LinearLayout selected_tenant;
        /**
         * Looks up the row's child views once per holder so that binds only set values.
         */
        public MyViewHolder(View view) {
            super(view);
            image=view.findViewById(R.id.tenant_image);
            name= view.findViewById(R.id.tenant_name);
            selected_tenant=(LinearLayout) view.findViewById(R.id.selected_tenant);
            tenant_distance=(TextView)view.findViewById(R.id.tenant_distance);
            tenant_location=(TextView)view.findViewById(R.id.tenant_location);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        try{
            // If Picasso throws IllegalArgumentException for the company photo path, the tenant
            // placeholder drawable is loaded instead.
            Picasso.with(context).load(tenantList.get(position).getCompany_srcPhoto()).into((ImageView) holder.image);

        }catch (IllegalArgumentException e){
            Picasso.with(context).load(R.drawable.tenant_placeholder).into((ImageView) holder.image);
        }
        holder.name.setText(tenantList.get(position).getCompany_name());
        holder.tenant_location.setText(tenantList.get(position).getCompany_city());
        try{
            // Unlike the provider rows, the distance uses the tenant's own id. The result gets a "
            // Km" suffix, and the label is made VISIBLE again for reused holders.
            Location tenant_location= MixFunctions.getTenantLocation(tenantList.get(position).getId_tenant());
            String distance=MixFunctions.DistanceBetweenTwoLocations(Constant.LastKnownLocation, tenant_location);
        holder.tenant_distance.setText(distance+" Km");
        holder.tenant_distance.setVisibility(View.VISIBLE);
        }catch (NullPointerException e){
            holder.tenant_distance.setVisibility(View.GONE);
        }
        holder.selected_tenant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, only a toast is shown and no shared state is touched.
                if(!MixFunctions.test_network(context))
                {
                    Toast.makeText(context, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                }
                else{
                    // Both shared fields are set before the loader is created and run, so they
                    // already hold the tapped entry when it starts. position is the one captured
                    // at bind time.
                    Constant.ID_TENANT=tenantList.get(position).getId_tenant();
                    Constant.SELECTED_TENANT=tenantList.get(position);
                    Constant.lp = new LoadProvidersApi(ac,context,"main");
                    Constant.lp.execute_load_providers();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return tenantList.size();

    }
}
