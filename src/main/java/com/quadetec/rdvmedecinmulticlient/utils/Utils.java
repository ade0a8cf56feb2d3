/*
 * Converts the service list held by Constant.ls into display-ready Services entries once, at class
 * load.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.Services;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static final java.util.List<Services> services = new ArrayList<>();

    /**
     * Constant.ls must be assigned and loaded before Utils is first used, or this block fails
     * class initialization. Later reloads are not reflected. For example, duration 30 and price 45
     * give "Durrée: 30 Minutes" and "Prix: 45 TND".
     */
    static
    {
        for(int i=0;i<Constant.ls.getServices_liste().size();i++)
        {
            services.add(new Services(Constant.ls.getServices_liste().get(i).getSrc_photo(),Constant.ls.getServices_liste().get(i).getName(),R.color.orange,"Durrée: "+String.valueOf(Constant.ls.getServices_liste().get(i).getDuration())+" Minutes","Prix: "+String.valueOf(Constant.ls.getServices_liste().get(i).getPrice())+" TND"));

        }

    }


}
