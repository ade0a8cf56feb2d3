/*
 * Holds app-wide static state that screens share by reading and writing the same fields. This
 * includes the server host, the results of the loader objects, the selected tenant,
 * shared-preference keys, the bottom-navigation titles and icons, and a few view references.
 * Nothing is synchronized and nothing resets these fields. Each screen must assign a value, such
 * as a loader or a preference, before another screen reads it. Fields built from the host string,
 * like PHOTO_START_LINK here and the upload address in Config, are computed once when their class
 * initializes.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadAllAppointmentApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadLoginApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadProvidersApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadProvidersServicesApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadServicesApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadTenantsApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadUserAppointmentsApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadWaitingListApi;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadsearchedProvidersApi;

public class Constant {


	/**
	 * The host comes from the "rdv.server" system property, with a fixed fallback. Reassigning
	 * ip_ad later changes the request addresses built on each call in ForgetPass, but not
	 * PHOTO_START_LINK or Config.FILE_UPLOAD_URL, which were concatenated at class initialization.
	 */
	public static String ip_ad = System.getProperty("rdv.server", "203.0.113.10");
	// DATA STORED Variables
	public static Uri fileUriCustomer=null;
	public static int ID_TENANT;
	public static LoadTenantsApi lt;
	public static LoadLoginApi lo;
	public static LoadUserAppointmentsApi lapp;
	public static LoadAllAppointmentApi laapp;
	public static LoadsearchedProvidersApi lspa;
	public static LoadServicesApi ls;
	public static LoadWaitingListApi lwl;
	public static LoadProvidersApi lp;
	public static LoadProvidersServicesApi lps;
	public static TenantList SELECTED_TENANT;
	public static  int provider_position;
	//
	public static int id_mod_app;
	public static String etat_appointment="confirmed";

	// File Locations Variables
	public static String PHOTO_START_LINK = "http://"+Constant.ip_ad;

	// shared preference final Strings
	public static final String PREFS_NAME = "Prefrences";
	/**
	 * These preference keys are not final, so code that reassigns one would read and write a
	 * different stored entry from then on.
	 */
	public static String LOGIN = "LOGIN";
	public static String EMAIL = "EMAIL";
	public static String PASSWORD = "PASSWORD";
	public static String FBID = "FBID";
	public static String LastFilter ="LastFilter";

	public static int FBLogin = 0;

	// SHARED PREFERENCE DECLARATION
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;

	// LOCATION AREA
	public static Location LastKnownLocation ;

	public static String fromToProvider;

	//intro counter for tuto
	public static int introDisplayed = 0;
	//DRAWER POSITION STATS
	public static int drawer_stats = 0;
	//Servise name from provider
	public static String txt_service_name_from_provider = "Nom de service";
	//counter if logout
	public static int LOGOUT = 0;
	// list hours
	public static String LoadHourFromProvider ="notmal";
	//provider name
	public static String providerName = "";
	//bottom navigation titles
	public static String [] getTitles(Context context){
		// The context argument is never read, and a new array is built on each call. The four
		// titles line up by index with the four icons in imageResources.
		String[] BOTTOM_NAVIGATION_TITLES = {"ACCUEIL","RECHERCHE", "MES RDV","PROFIL"};
		return BOTTOM_NAVIGATION_TITLES;
	}
	//bottom navigation item icons
	public static int[] imageResources = {
			R.drawable.nav_home,
			R.drawable.nav_search,
			R.drawable.nav_app,
			R.drawable.nav_profile,
	};
	//Navigation Drawer Textview
	public static TextView txt_provider_name;
	public static TextView txt_service_name;
	//calendar date
	public static String currentDateandTime;
}
