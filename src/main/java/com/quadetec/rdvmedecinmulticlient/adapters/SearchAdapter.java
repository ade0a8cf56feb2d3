/*
 * Backs a filterable list of search terms, either specialities or cities depending on mode, and
 * starts a provider search when a term is tapped. The constructor keeps the caller's list as the
 * displayed list and copies its contents into searchList. filter rebuilds the displayed list from
 * that copy and notifies the view. A tap first checks the network, then stores a new
 * LoadsearchedProvidersApi in Constant.lspa and runs it with the search type and the row's text.
 */
package com.quadetec.rdvmedecinmulticlient.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadsearchedProvidersApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {
    /**
     * Only 1 selects specialities; any other value is treated as cities, both for the icon and for
     * the search type.
     */
    int mode;
//    1=>speciality
//    2=>city
    LayoutInflater layoutInflater;
    Context con;
    /**
     * Displayed list. It is the same object passed in as clist, so filter clears and refills the
     * caller's list as well.
     */
    List<String> search_list = null;
    /**
     * Full copy of the initial terms that filter draws from. No method of this class changes it
     * after construction.
     */
    ArrayList<String> searchList;
    Activity ac;
    ViewHolder holder;
    public SearchAdapter(Activity ac, Context context, List<String> clist,int mode ) {
        con = context;
        this.ac=ac;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        search_list = clist;
        con = context;
        layoutInflater =LayoutInflater.from(con);
        searchList = new ArrayList<String>();
        searchList.addAll(search_list);
        this.mode=mode;
    }
    @Override
    public int getCount() {
        return search_list.size();
    }
    @Override
    public String getItem(int position) {
        return search_list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder= new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.search_list_row,

                    null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.search_text);
            holder.search_image=convertView.findViewById(R.id.search_list_image);


            convertView.setTag(holder);
        }else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_name.setText(search_list.get(position));
        // mode is fixed for the whole adapter, so every row shows the same icon.
        if(mode==1){
            holder.search_image.setBackgroundResource(R.drawable.speciality_icon);
        }else{
            holder.search_image.setBackgroundResource(R.drawable.city_icon);
        }

        // The listener reads the row's text at tap time instead of capturing a term, so a recycled
        // row searches for whatever it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!MixFunctions.test_network(con))
                {
                    Toast.makeText(con, "Veuillez vérifier votre connexion internet",Toast.LENGTH_LONG).show();
                }
                else{
                    // The type string is "speciality" for mode 1 and "location" otherwise. Each
                    // tap replaces the loader in Constant.lspa before running it.
                    if(mode==1){
                        Constant.lspa=new LoadsearchedProvidersApi(ac,con,"speciality",holder.txt_name.getText().toString());
                        Constant.lspa.execute_load_providers();
                    }else{
                        Constant.lspa=new LoadsearchedProvidersApi(ac,con,"location",holder.txt_name.getText().toString());
                        Constant.lspa.execute_load_providers();
                    }

                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView txt_name;
        ImageView search_image;
    }


    /**
     * Case-insensitive substring match in the default locale. For example, with the terms
     * "Cardiologie" and "Dermatologie", the input "LOGIE" keeps both and "card" keeps only
     * "Cardiologie"; an empty input restores every term.
     */
    public void filter(String charText) {
        String lowerCaseText = charText.toLowerCase(Locale.getDefault());
        search_list.clear();

        if (lowerCaseText.length() == 0) {
            search_list.addAll(searchList);
        } else {
            for (String category : searchList) {
                if (category.toLowerCase(Locale.getDefault()).contains(lowerCaseText)) {
                    search_list.add(category);
                }
            }
        }
        // Needed so the ListView re-reads getCount and its rows after the list was changed in
        // place.
        notifyDataSetChanged();
    }
}
