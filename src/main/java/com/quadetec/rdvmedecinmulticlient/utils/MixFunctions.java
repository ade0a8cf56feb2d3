/*
 * Static helpers shared by the screens, with no state of their own except the lists in Constant
 * that the look-ups read. Each date helper parses with a strict French-locale SimpleDateFormat
 * made fresh for that call. When a text does not parse, the helper hands the input back unchanged
 * or reports false. The appointment, doctor, service and clinic look-ups scan those lists in order
 * and return null, -1 or 0 when nothing matches. The lists must already be in Constant before any
 * look-up is called, or the call fails on a null.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.quadetec.rdvmedecinmulticlient.models.AllAppointmentsList;
import com.quadetec.rdvmedecinmulticlient.models.HoursList;
import com.quadetec.rdvmedecinmulticlient.models.ProviderServicesList;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.models.UserAppointmentsList;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: network checks and snackbars, date conversions between the backend form
 * (yyyy-MM-dd HH:mm:ss) and the app form (dd-MM-yyyy HH:mm), and look-ups in the lists kept in
 * Constant.
 */
public class MixFunctions {

    /**
     * Converting to the app form drops the seconds, and converting back writes them as zero, so
     * 14:30 becomes 14:30:00.
     */
    private static final String DB_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String ANDROID_FORMAT = "dd-MM-yyyy HH:mm";

    // NETWORK

    public static boolean test_network(Context context) {
        // A missing service, no active network, or a network not yet connected all count as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void ShowSnackBarConnexion(View view, Context context) {
        Snackbar.make(view, "Veuillez vérifier votre connexion internet", Snackbar.LENGTH_LONG).show();
    }

    public static void ShowSnackBarLogin(View view, Context context, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * URLEncoder produces form encoding, and these replacements turn it into the form used inside
     * URL parts. A space becomes %20 instead of +, and ! ' ( ) ~ stay literal. For example, "Dr A
     * (x)" first becomes Dr+A+%28x%29 and ends as Dr%20A%20(x). A literal + in the input was
     * already encoded as %2B, so it is never mistaken for a space.
     */
    public static String encodeURLComponent(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run; if it
            // did, s would come back unencoded.
            return s;
        }
    }

    public static String notificationMSG() {
        // Constant.lo must be set before this is called, or the name lookup fails on a null.
        return "Nouveau rendez-vous de " + Constant.lo.getFirst_name() + " " + Constant.lo.getLast_name();
    }

    // DATES

    private static SimpleDateFormat format(String pattern) {
        // A new formatter is built per call because SimpleDateFormat keeps mutable state and
        // cannot be shared between threads. Non-lenient parsing rejects out-of-range fields, such
        // as day 32 or hour 25, instead of rolling them over into the next month or day.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.FRANCE);
        sdf.setLenient(false);
        return sdf;
    }

    public static String ConvertDateFromAndroidToDB(String date) {
        try {
            // On a parse failure the input is returned as it is, so the result cannot be relied on
            // to be in the backend form.
            return format(DB_FORMAT).format(format(ANDROID_FORMAT).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String ConvertDateFromDBToAndroid(String date) {
        try {
            return format(ANDROID_FORMAT).format(format(DB_FORMAT).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * booktime and now both use the device clock and time zone. They differ only in form: booktime
     * includes seconds, now does not.
     */
    public static String booktime() {
        return format(DB_FORMAT).format(new Date());
    }

    public static String now() {
        return format(ANDROID_FORMAT).format(new Date());
    }

    public static String getEndTime(String start, int minutes) {
        try {
            // Calendar rolls the hour and day over, so 23:40:00 plus 30 minutes gives 00:10:00 of
            // the next day. An unparsable start is returned unchanged, and the end then equals the
            // start.
            Calendar cal = Calendar.getInstance();
            cal.setTime(format(DB_FORMAT).parse(start));
            cal.add(Calendar.MINUTE, minutes);
            return format(DB_FORMAT).format(cal.getTime());
        } catch (ParseException e) {
            return start;
        }
    }

    /**
     * True while the appointment starting at start (backend form) is still in the future.
     */
    public static boolean CancelApp(String start) {
        try {
            // A start equal to the present moment counts as not in the future. Unparsable text
            // also gives false.
            return format(DB_FORMAT).parse(start).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    // HOURS

    /**
     * Reads the available-hours reply: a JSON array of "HH:mm" texts.
     */
    public static ArrayList<HoursList> getHoursList(String body) {
        ArrayList<HoursList> hours = new ArrayList<HoursList>();
        // A null body gives an empty list.
        if (body == null) {
            return hours;
        }
        try {
            JSONArray tab = new JSONArray(body.trim());
            for (int i = 0; i < tab.length(); i++) {
                hours.add(new HoursList(tab.getString(i)));
            }
        } catch (JSONException e) {
            // A malformed reply empties the list instead of keeping the hours read so far, so the
            // caller gets either every hour or none.
            hours.clear();
        }
        return hours;
    }

    // PICTURES

    public static Bitmap get_Reduce_bitmap_Picture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image dimensions; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);

        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample size doubles until the longer side fits in 500 px. A 3000×2000 photo goes
        // 3000, 1500, 750, 375, so sample is 8 and the bitmap is 375×250. If the file cannot be
        // read, the sizes are -1, the loop is skipped, and the second decodeFile returns null.
        while (longer / sample > 500) {
            sample *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    // APPOINTMENTS (all clinics)

    private static ArrayList<AllAppointmentsList> allAppByEtat(String... etats) {
        ArrayList<AllAppointmentsList> result = new ArrayList<AllAppointmentsList>();
        // The result keeps Constant.laapp's order. Calling equals on the constant state means an
        // appointment with a null state is skipped instead of throwing.
        for (AllAppointmentsList app : Constant.laapp.getApp_liste()) {
            for (String etat : etats) {
                if (etat.equals(app.getEtat())) {
                    result.add(app);
                    // The break adds an appointment at most once, even when the same state is
                    // passed twice.
                    break;
                }
            }
        }
        return result;
    }

    public static ArrayList<AllAppointmentsList> getAllConfirmedAndWaitingApp() {
        return allAppByEtat("confirmed", "waiting");
    }

    public static ArrayList<AllAppointmentsList> getAllConfirmedApp() {
        return allAppByEtat("confirmed");
    }

    public static ArrayList<AllAppointmentsList> getAllWaitingApp() {
        return allAppByEtat("waiting");
    }

    public static ArrayList<AllAppointmentsList> getAllOutDatedApp() {
        return allAppByEtat("outdated");
    }

    // APPOINTMENTS (selected clinic)

    private static ArrayList<UserAppointmentsList> appByEtat(String etat) {
        ArrayList<UserAppointmentsList> result = new ArrayList<UserAppointmentsList>();
        // Works like allAppByEtat over Constant.lapp, with a single state; an appointment with a
        // null state is skipped.
        for (UserAppointmentsList app : Constant.lapp.getApp_liste()) {
            if (etat.equals(app.getEtat())) {
                result.add(app);
            }
        }
        return result;
    }

    public static ArrayList<UserAppointmentsList> getConfirmedApp() {
        return appByEtat("confirmed");
    }

    public static ArrayList<UserAppointmentsList> getWaitingApp() {
        return appByEtat("waiting");
    }

    public static ArrayList<UserAppointmentsList> getOutDatedApp() {
        return appByEtat("outdated");
    }

    public static UserAppointmentsList getAppById(int id) {
        for (UserAppointmentsList app : Constant.lapp.getApp_liste()) {
            // The first match wins, and null is returned when the id is absent, so callers must
            // check for null.
            if (app.getId() == id) {
                return app;
            }
        }
        return null;
    }

    // PROVIDERS

    public static ProvidersList getProviderById(int id) {
        for (ProvidersList provider : Constant.lp.getProviders_liste()) {
            if (provider.getId() == id) {
                return provider;
            }
        }
        return null;
    }

    private static int providerIdByName(ArrayList<ProvidersList> providers, String name) {
        for (ProvidersList provider : providers) {
            // The match is on the exact, case-sensitive text first name + one space + last name. A
            // name shared by two doctors resolves to the first one in list order.
            if ((provider.getFirst_name() + " " + provider.getLast_name()).equals(name)) {
                return provider.getId();
            }
        }
        return -1;
    }

    /**
     * Id of the clinic's doctor whose "first last" name is given, -1 if none.
     */
    public static int getProviderByName(String name) {
        return providerIdByName(Constant.lp.getProviders_liste(), name);
    }

    /**
     * Same as getProviderByName, in the list the doctor's profile was opened from: the search
     * results when Constant.fromToProvider is "search", the clinic's doctors otherwise.
     */
    public static int getProviderByNameFromProvider(String name) {
        // The constant comes first in the comparison, so a null Constant.fromToProvider selects
        // Constant.lp.
        if ("search".equals(Constant.fromToProvider)) {
            return providerIdByName(Constant.lspa.getProviders_liste(), name);
        }
        return providerIdByName(Constant.lp.getProviders_liste(), name);
    }

    // SERVICES

    public static ServicesList getServiceById(int id) {
        for (ServicesList service : Constant.ls.getServices_liste()) {
            if (service.getId() == id) {
                return service;
            }
        }
        return null;
    }

    private static ServicesList serviceByName(String name) {
        for (ServicesList service : Constant.ls.getServices_liste()) {
            // The match is on the exact, case-sensitive name. A name that repeats resolves to the
            // first service in the list.
            if (service.getName().equals(name)) {
                return service;
            }
        }
        return null;
    }

    public static int getServiceByName(String name) {
        ServicesList service = serviceByName(name);
        // -1 marks an unknown service name.
        return service == null ? -1 : service.getId();
    }

    public static int getServiceDurationByName(String name) {
        ServicesList service = serviceByName(name);
        // A duration of 0 marks an unknown service. Passing that 0 to getEndTime gives an end
        // equal to the start.
        return service == null ? 0 : service.getDuration();
    }

    public static int getServiceDurationByID(int id) {
        ServicesList service = getServiceById(id);
        return service == null ? 0 : service.getDuration();
    }

    private static ArrayList<ServicesList> servicesOf(ArrayList<ProvidersList> providers, int position) {
        ArrayList<ServicesList> result = new ArrayList<ServicesList>();
        // Out-of-range positions, such as -1, give an empty list instead of throwing.
        if (position < 0 || position >= providers.size()) {
            return result;
        }
        int id_provider = providers.get(position).getId();
        // Services are the outer loop, so the result follows Constant.ls's order. The inner break
        // adds each service at most once, even if Constant.lps holds the same link twice. The work
        // grows as the number of services times the number of links.
        for (ServicesList service : Constant.ls.getServices_liste()) {
            for (ProviderServicesList link : Constant.lps.getProvidersServices_liste()) {
                if (link.getId_user() == id_provider && link.getId_service() == service.getId()) {
                    result.add(service);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Services of the clinic's doctor at that position of Constant.lp.
     */
    public static ArrayList<ServicesList> getServiceByProvider(int position) {
        return servicesOf(Constant.lp.getProviders_liste(), position);
    }

    /**
     * Services of the doctor at that position of the search results (Constant.lspa).
     */
    public static ArrayList<ServicesList> getServiceByProviderFromProvider(int position) {
        return servicesOf(Constant.lspa.getProviders_liste(), position);
    }

    // TENANTS

    public static TenantList getTenantbyId(int id) {
        for (TenantList tenant : Constant.lt.getTenantLists()) {
            if (tenant.getId_tenant() == id) {
                return tenant;
            }
        }
        return null;
    }

    public static Location getTenantLocation(int id) {
        TenantList tenant = getTenantbyId(id);
        if (tenant == null) {
            return null;
        }
        // The string passed to Location is only a label. The longitude is taken from getLan.
        Location location = new Location("tenant");
        location.setLatitude(tenant.getLat());
        location.setLongitude(tenant.getLan());
        return location;
    }

    /**
     * The distinct clinics of these doctors, in the order they are first met.
     */
    public static ArrayList<TenantList> getSearchedTenant(ArrayList<ProvidersList> providers) {
        ArrayList<TenantList> result = new ArrayList<TenantList>();
        // This check matters because getTenantbyId would fail on a missing Constant.lt or a
        // missing list.
        if (providers == null || Constant.lt == null || Constant.lt.getTenantLists() == null) {
            return result;
        }
        for (ProvidersList provider : providers) {
            TenantList tenant = getTenantbyId(provider.getId_tenant());
            // Each tenant is taken from Constant.lt itself, so a clinic shared by several doctors
            // is the same object every time and contains() keeps it once. A doctor whose clinic is
            // not found is skipped.
            if (tenant != null && !result.contains(tenant)) {
                result.add(tenant);
            }
        }
        return result;
    }

    /**
     * Distance from a to b in kilometres, one decimal.
     */
    public static String DistanceBetweenTwoLocations(Location a, Location b) {
        // distanceTo returns metres as a float. Dividing by 1000 and formatting with Locale.US
        // gives a dot decimal, so 12345 m becomes "12.3".
        return String.format(Locale.US, "%.1f", a.distanceTo(b) / 1000);
    }
}
