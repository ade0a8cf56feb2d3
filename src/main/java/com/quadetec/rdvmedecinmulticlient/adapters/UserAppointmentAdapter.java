/*
 * Binds each appointment in a list to a card in a RecyclerView, colouring the card by the
 * appointment's state string and filling in booking time, start time, provider name and service
 * name. Tapping the cancellation row flips the card's switch and asks for confirmation. Confirming
 * hands the appointment id and that switch to DeleteAppointmentApi, while declining flips the
 * switch back. Tapping the modify row opens ModifyAppointmentActivity for the appointment unless
 * there is no network or the appointment is outdated. Each bind and the item count read the list
 * that was passed in.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.ModifyAppointmentActivity;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.models.UserAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.deleteapi.DeleteAppointmentApi;

import java.util.ArrayList;

public class UserAppointmentAdapter extends RecyclerView.Adapter<UserAppointmentAdapter.MyViewHolder> {
    /**
     * The caller's list itself, not a copy; RecyclerView positions index straight into it.
     */
    ArrayList<UserAppointmentsList> appArrayList;
    Context context;
    Activity activity;
    LayoutInflater layoutInflater;


    /**
     * Both an Activity and a Context are kept: the Activity starts the modify screen and goes to
     * the delete call, while the Context builds the dialogs and toasts.
     */
    public UserAppointmentAdapter(ArrayList<UserAppointmentsList> clist, Activity activity, Context context) {
        appArrayList = clist;
        this.activity = activity;
        this.context = context;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final UserAppointmentsList app = appArrayList.get(position);
        // a recycled card may hold another one's toggled switch
        holder.sb.setCheckedImmediately(false);
        GradientDrawable gd;

        // Visibility is set in both branches because holders are reused; CancelApp decides from
        // the start time alone whether cancelling is still offered.
        if (!MixFunctions.CancelApp(app.getStart_datetime())) {
            holder.ll_confirmation.setVisibility(View.GONE);
        } else {
            holder.ll_confirmation.setVisibility(View.VISIBLE);
        }
        // This runs after the CancelApp check so an outdated appointment hides the cancellation
        // row even when CancelApp allowed it; any state other than outdated or confirmed falls to
        // the last branch, and getEtat() must not return null.
        if (app.getEtat().equals("outdated")) {
            // Both gradient stops are equal here and for confirmed, giving a flat fill; only the
            // last branch blends two shades.
            gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFFE70000, 0xFFE70000});
            gd.setCornerRadius(50f);
            holder.rl.setBackgroundDrawable(gd);
            holder.ll_confirmation.setVisibility(View.GONE);
        } else if (app.getEtat().equals("confirmed")) {
            gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFF23B08A, 0xFF23B08A});
            gd.setCornerRadius(50f);
            holder.rl.setBackgroundDrawable(gd);
        } else {
            gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFFE7E700, 0xFFF3F300});
            gd.setCornerRadius(50f);
            holder.rl.setBackgroundDrawable(gd);

        }

        holder.txt_book_time.setText("RDV prit le: " + MixFunctions.ConvertDateFromDBToAndroid(app.getBook_datetime()));
        holder.txt_start_time.setText("RDV pour le: " + MixFunctions.ConvertDateFromDBToAndroid(app.getStart_datetime()));
        // getProviderById must return a provider for this id, and getServiceById below a service,
        // since both results are dereferenced directly.
        String provider_name = MixFunctions.getProviderById(app.getId_users_providers()).getFirst_name() + " " + MixFunctions.getProviderById(app.getId_users_providers()).getLast_name();
        holder.txt_provider_name.setText("Nom de médecin: " + provider_name);
        ServicesList service = MixFunctions.getServiceById(app.getId_services());
        holder.txt_service_name.setText("Nom de service: " + service.getName());


        // The listener is replaced on every bind so it captures the current appointment and holder
        // rather than those of the card's previous position.
        holder.ll_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch flips before the dialog so the card shows the pending cancel; the
                // dialog cannot be dismissed without a button, so one of the two handlers always
                // settles the switch.
                holder.sb.toggle();
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Annuler lee RDV ");
                builder.setCancelable(false);
                builder.setMessage("Êtes-vous sûr ? ");
                builder.setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The card's switch travels with the id so the delete call has it at hand;
                        // this branch leaves it flipped.
                        DeleteAppointmentApi da = new DeleteAppointmentApi(context, activity, app.getId(), holder.sb);
                        da.execute_DeleteAppointment();
                    }
                });
                builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Flipping again undoes the toggle made when the row was tapped.
                        holder.sb.toggle();
                    }
                });
                builder.show();

            }
        });
        holder.ll_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked first, so with no connection the outdated message is never
                // shown.
                if (!MixFunctions.test_network(context)) {
                    Toast.makeText(context, "Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                } else if (app.getEtat().equals("outdated")) {
                    Toast.makeText(context, "Rendez-vous dépassez! Vous pouvez pas le modifier. ", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(activity, ModifyAppointmentActivity.class);
                    // The modify screen receives only the appointment id, under the key app_id.
                    i.putExtra("app_id", app.getId());
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return appArrayList.size();
    }


    /**
     * Holds the views of one inflated card, looked up once so each rebind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_book_time, txt_start_time, txt_provider_name, txt_service_name, txt_service_duration, txt_service_price;
        RelativeLayout rl;
        LinearLayout ll_confirmation, ll_modify;
        SwitchButton sb;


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
            // With clicks off the user cannot flip the switch directly; it changes only through
            // the cancellation row's handlers.
            sb.setClickable(false);
        }
    }
}
