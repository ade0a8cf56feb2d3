/*
 * Shows each waiting-list entry as a card in a RecyclerView, reusing the appointment card layout
 * with the same date, provider and service text. Every card gets the same background, since no
 * state is read from the entries. Tapping the cancellation row flips the card's switch and opens a
 * confirmation dialog. Confirming passes the entry id to DeleteWaitingListApi, while declining
 * flips the switch back.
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
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.models.WaitingList;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.deleteapi.DeleteWaitingListApi;

import java.util.ArrayList;

public class WaitingListAdapter extends RecyclerView.Adapter<WaitingListAdapter.MyViewHolder> {
    /**
     * The caller's list itself; positions index straight into it.
     */
    ArrayList<WaitingList> appArrayList;
    Context context;
    Activity activity;
    LayoutInflater layoutInflater;


    public WaitingListAdapter(ArrayList<WaitingList> clist, Activity activity, Context context) {
        appArrayList = clist;
        this.activity = activity;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the appointment cards; the holder below binds only the views this adapter
        // uses.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final WaitingList app = appArrayList.get(position);
        // a recycled card may hold another one's toggled switch
        holder.sb.setCheckedImmediately(false);
        final GradientDrawable gd;
        // Set in both branches because holders are reused; with no state check after it, CancelApp
        // on the start time alone decides whether cancelling is offered.
        if (!MixFunctions.CancelApp(app.getStart_datetime())) {
            holder.ll_confirmation.setVisibility(View.GONE);
        } else {
            holder.ll_confirmation.setVisibility(View.VISIBLE);
        }
        // Two different stops, the same shading the appointment adapter gives entries that are
        // neither outdated nor confirmed.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFE7E700, 0xFFF3F300});
        gd.setCornerRadius(50f);
        holder.rl.setBackgroundDrawable(gd);


        holder.txt_book_time.setText("RDV prit le: " + MixFunctions.ConvertDateFromDBToAndroid(app.getBook_datetime()));
        holder.txt_start_time.setText("RDV pour le: " + MixFunctions.ConvertDateFromDBToAndroid(app.getStart_datetime()));
        // Both lookups must find a match for their id, since the results are dereferenced
        // directly.
        String provider_name = MixFunctions.getProviderById(app.getId_users_providers()).getFirst_name() + " " + MixFunctions.getProviderById(app.getId_users_providers()).getLast_name();
        holder.txt_provider_name.setText("Nom de médecin: " + provider_name);
        ServicesList service = MixFunctions.getServiceById(app.getId_services());
        holder.txt_service_name.setText("Nom de service: " + service.getName());
        // Replaced on every bind so it captures this position's entry and holder.
        holder.ll_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the dialog shows; the dialog cannot be dismissed without a
                // button, so one of the two handlers always follows.
                holder.sb.toggle();
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Annuler lee RDV ");
                builder.setCancelable(false);
                builder.setMessage("Êtes-vous sûr ? ");
                builder.setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // No switch is passed here, so after confirming this card's switch stays
                        // flipped until the holder is bound again and reset.
                        DeleteWaitingListApi da = new DeleteWaitingListApi(context, activity, app.getId());
                        da.execute_DeleteWaitingList();
                    }
                });
                builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Undoes the flip made when the row was tapped.
                        holder.sb.toggle();
                    }
                });
                builder.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return appArrayList.size();
    }


    /**
     * Views of one card, found once per inflation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_book_time, txt_start_time, txt_provider_name, txt_service_name;
        RelativeLayout rl;
        LinearLayout ll_confirmation;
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
            // Clicks are off so the switch changes only through the row's listener.
            sb.setClickable(false);
        }
    }
}
