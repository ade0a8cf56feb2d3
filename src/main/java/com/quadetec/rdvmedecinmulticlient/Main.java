/*
 * Startup screen that checks for a network connection, then runs a server check in the background
 * and, if it passes, starts a login check with saved credentials. When there is no network or the
 * server check returns 0, tryAgain shows a dialog that repeats the same check or closes the
 * activity. The login inputs come from private shared preferences, and the loader is stored in the
 * static Constant.lo before TestUser is called on it.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.github.paolorotolo.appintro.AppIntroViewPager;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.quadetec.rdvmedecinmulticlient.webapi.loadapi.LoadLoginApi;

public class   Main extends FragmentActivity
{

	public static AppIntroViewPager pager1;

	JSONParser js;

	Activity activity;

	Context context;
	
	SharedPreferences sharedPreferences;
	
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		context = this;

		activity = this;

		js = new JSONParser();

		// The server is only contacted once a network is present, so the AsyncTask never starts
		// while offline.
		if (MixFunctions.test_network(this))
		{

			TestServer t = new TestServer();
			t.execute();

		} else
		{
			tryAgain();
		}

	}

	void tryAgain()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

		builder.setTitle("Pas de connexion internet");
		// Not cancelable, so back or an outside tap cannot dismiss it; the user must pick retry or
		// cancel.
		builder.setCancelable(false);

		builder.setMessage("Veuillez vérifier votre connexion internet");

		builder.setPositiveButton("Reessayer", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				// Retry the server check if the network is back, otherwise ask again
				if (MixFunctions.test_network(Main.this))
				{
					TestServer t = new TestServer();
					t.execute();
				} else
					tryAgain();
			}
		});

		builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Main.this.finish();

			}
		});

		// Create and show the Alert dialog
		builder.show();

	}

	/**
	 * The server request runs off the UI thread in doInBackground, and onPostExecute handles its
	 * result back on the UI thread, where dialogs can be shown.
	 */
	class TestServer extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			return js.server_test();
		}

		@Override
		protected void onPostExecute(Integer integer)
		{

			// Only 0 counts as a failed server check; any other value goes on to the login check.
			if (integer == 0)
			{

				tryAgain();
			} else
			{
				sharedPreferences = getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				
				String mail = sharedPreferences.getString(Constant.EMAIL, "");
				String pass = sharedPreferences.getString(Constant.PASSWORD, "");
				// With nothing saved, email and password default to empty strings and the id to
				// the text "null".
				String idfb = sharedPreferences.getString(Constant.FBID, "null");
				
				Constant.lo = new LoadLoginApi(mail, pass, context, "is_logged_in",activity,idfb);
				Constant.lo.TestUser();
			}
		}
	}
}
