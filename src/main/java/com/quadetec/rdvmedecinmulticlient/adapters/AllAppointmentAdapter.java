/*
 * Shows the user's appointments as RecyclerView cards with booking time, start time, provider and
 * service. Each card is coloured by its state: "outdated", "confirmed", or any other value. The
 * cancel area appears only when MixFunctions.CancelApp accepts the start time and the state is not
 * "outdated". Tapping it flips the switch and asks for confirmation; Confirmer hands the
 * appointment id and the switch to DeleteAppointmentApi, and Annuler flips the switch back. The
 * modify area sets the global tenant fields from the appointment, then starts a provider load
 * through a LoadProvidersApi stored in Constant.lp.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.AllAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.deleteapi.DeleteAppointmentApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadProvidersApi;

import java.util.ArrayList;

public class AllAppointmentAdapter extends RecyclerView.Adapter<AllAppointmentAdapter.MyViewHolder> {

    ArrayList<AllAppointmentsList> appArrayList;
    Context context;
    Activity activity;

    public AllAppointmentAdapter(ArrayList<AllAppointmentsList> clist , Activity activity, Context context){

        this.appArrayList = clist;
        this.activity = activity;
        this.context = context;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_book_time , txt_start_time ,txt_provider_name , txt_service_name , txt_service_duration , txt_service_price;
        RelativeLayout rl;
        LinearLayout ll_confirmation;
        SwitchButton sb;
        LinearLayout ll_modify;

        public MyViewHolder(View view) {
            super(view);

            txt_book_time = (TextView) view.findViewById(R.id.txt_book_time);
            txt_start_time = (TextView) view.findViewById(R.id.txt_start_time);
            txt_provider_name = (TextView) view.findViewById(R.id.txt_provider_name);
            txt_service_name = (TextView) view.findViewById(R.id.txt_service_name);
            rl = (RelativeLayout) view.findViewById(R.id.app_rl);
            ll_confirmation = (LinearLayout) view.findViewById(R.id.ll_confirmation);
            sb = (SwitchButton) view.findViewById(R.id.sb);
            ll_modify = (LinearLayout) view.findViewById(R.id.ll_modify);

            // The switch is for display only. It moves only through toggle calls in the cancel
            // flow, and the switch itself is passed to DeleteAppointmentApi.
            sb.setClickable(false);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false applies the card's layout params
        // but leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The appointment is captured as final, so every listener set below acts on the
        // appointment bound at this moment, not on the list's current entry at this position.
        final AllAppointmentsList app = appArrayList.get(position);
        // a recycled card may hold another one's toggled switch
        holder.sb.setCheckedImmediately(false);

        // Visibility is set in both branches because a recycled card may still carry the previous
        // appointment's setting.
        if(!MixFunctions.CancelApp(app.getStart_datetime())){
            holder.ll_confirmation.setVisibility(View.GONE);
        }
        else{
            holder.ll_confirmation.setVisibility(View.VISIBLE);
        }

        // This check runs after the CancelApp branch, so an outdated appointment always hides the
        // cancel area, whatever CancelApp returned.
        if(app.getEtat().equals("outdated")){
            // Both gradient stops have the same colour, which gives a solid fill. The corner
            // radius of 50 is in pixels.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {0xFFE70000, 0xFFE70000});
            gd.setCornerRadius(50f);
            holder.rl.setBackgroundDrawable(gd);
            holder.ll_confirmation.setVisibility(View.GONE);
        }
        else if(app.getEtat().equals("confirmed")){
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {0xFF23B08A, 0xFF23B08A});
            gd.setCornerRadius(50f);
            holder.rl.setBackgroundDrawable(gd);
        }
        else{
            // Unlike the two branches above, this one has two different stops, so the card shades
            // from top to bottom.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {0xFFE7E700, 0xFFF3F300});
            gd.setCornerRadius(50f);
            holder.rl.setBackgroundDrawable(gd);
        }

        holder.txt_book_time.setText("RDV prit le: " + MixFunctions.ConvertDateFromDBToAndroid(app.getBook_datetime()));
        holder.txt_start_time.setText("RDV pour le: " + MixFunctions.ConvertDateFromDBToAndroid(app.getStart_datetime()));
        holder.txt_provider_name.setText("Nom de médecin: " + app.getProvider_name());
        holder.txt_service_name.setText("Nom de service: " + app.getService_name());

        holder.ll_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch flips before the dialog appears, so the card shows the pending
                // cancellation while the user decides.
                holder.sb.toggle();

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Annuler lee RDV ");
                // The dialog cannot be cancelled, so it closes only through a button. Every
                // dismissal therefore goes through Confirmer or through Annuler's switch reset.
                builder.setCancelable(false);
                builder.setMessage("Êtes-vous sûr ? ");
                builder.setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // app.getId() is the id of the appointment captured when this card was
                        // last bound.
                        DeleteAppointmentApi da = new DeleteAppointmentApi(context , activity ,app.getId(),holder.sb);
                        da.execute_DeleteAppointment();

                    }
                });
                builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This second toggle undoes the one made when the area was tapped,
                        // returning the switch to its bound state.
                        holder.sb.toggle();
                    }
                });
                builder.show();
            }
        });

        holder.ll_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both globals are set before the provider load is started below.
                TenantList tl = MixFunctions.getTenantbyId(app.getId_tenant());
                Constant.ID_TENANT = app.getId_tenant();
                Constant.SELECTED_TENANT = tl;

                // ProviderFromModifyAppointmentAdapter reads provider names by row position from
                // this object's list when a provider is tapped.
                Constant.lp = new LoadProvidersApi(activity , context , "main");
                Constant.lp.execute_load_providers();

            }
        });
    }

    @Override
    public int getItemCount() {
        return appArrayList.size();
    }


}
