package com.quadetec.rdvmedecinmulticlient.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Runs a three-stage password reset, each stage revealing the views of the next.
 */
public class ForgetPass extends Activity implements View.OnClickListener {
	Context c;
	EditText edt_fp_mail, edt_fp_code, edt_fp_pass, edt_fp_pass2;
	Button btn_fp_mail, btn_fp_code, btn_fp_pass;
	ProgressDialog dialog;
	/**
	 * Both are set when the mail button passes validation. Test_Mail and Change_Password later
	 * read mail, and SendMail and the code check read code.
	 */
	String code, mail;
	int x;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c=this;
		setContentView(R.layout.forget_pass);
		edt_fp_mail=(EditText) findViewById(R.id.edt_fp_mail);
		edt_fp_code=(EditText) findViewById(R.id.edt_fp_code);
		edt_fp_pass=(EditText) findViewById(R.id.edt_fp_pass);
		edt_fp_pass2=(EditText) findViewById(R.id.edt_fp_pass2);
		btn_fp_mail=(Button) findViewById(R.id.btn_fp_mail);
		btn_fp_code=(Button) findViewById(R.id.btn_fp_code_ver);
		btn_fp_pass=(Button) findViewById(R.id.btn_fp_change_pass);
		btn_fp_mail.setOnClickListener(this);
		btn_fp_code.setOnClickListener(this);
		btn_fp_pass.setOnClickListener(this);
		// Only the mail field and its button start visible. The code and password stages stay
		// hidden until the matching task or check succeeds.
		btn_fp_pass.setVisibility(View.INVISIBLE);
		btn_fp_code.setVisibility(View.INVISIBLE);
		edt_fp_code.setVisibility(View.INVISIBLE);
		edt_fp_pass.setVisibility(View.INVISIBLE);
		edt_fp_pass2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {

		if(v==btn_fp_mail){
			// hide keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if(!MixFunctions.test_network(getBaseContext())){
				MixFunctions.ShowSnackBarConnexion(findViewById(android.R.id.content), getBaseContext());
			}else
			if (!Patterns.EMAIL_ADDRESS.matcher(edt_fp_mail.getText().toString()).matches()){
				edt_fp_mail.setError("Adresse mail non valide");
			}else {
				mail = edt_fp_mail.getText().toString();
				// 4-digit verification code
				code = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
				new Test_Mail().execute();
			}
		}

		if(v==btn_fp_code){
			// If no code was ever generated, code is null and equals(null) returns false, so any
			// entry is rejected.
			if(edt_fp_code.getText().toString().length()<4 || !edt_fp_code.getText().toString().equals(code)){
				edt_fp_code.setError("incorrect pin");
			}else{
				if(edt_fp_code.getText().toString().equals(code)){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
					edt_fp_code.setVisibility(View.INVISIBLE);
					btn_fp_code.setVisibility(View.INVISIBLE);
					btn_fp_pass.setVisibility(View.VISIBLE);
					edt_fp_pass.setVisibility(View.VISIBLE);
					edt_fp_pass2.setVisibility(View.VISIBLE);
				}
			}
		}
		if(v==btn_fp_pass){
			if(!MixFunctions.test_network(getBaseContext())){
				MixFunctions.ShowSnackBarConnexion(findViewById(android.R.id.content), getBaseContext());
			}else{
				// The mismatch and empty checks come before the length check. For example, "abc"
				// typed in both fields passes the first test and then fails the eight-character
				// rule.
				if(!edt_fp_pass2.getText().toString().equals(edt_fp_pass.getText().toString()) || edt_fp_pass.getText().toString().length()==0){
					edt_fp_pass2.setError("Mot de passe non identique");
				}else if(edt_fp_pass.getText().toString().length()<8){
					edt_fp_pass.setError("Mot de passe doit etre au moins 8 caractere");
				}else{
					// pass2 is sent here, which is safe to do because the check above made it
					// equal to pass.
					new Change_Password(mail ,edt_fp_pass2.getText().toString(),this).execute();
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Background Async Task to Change Password for Forgotten password
	 * */
	class Change_Password extends AsyncTask<String, Void, String> {

		private static final String TAG_SUCCESS = "success";
		String mail1,pass1;Context c;
		public Change_Password(String mail, String pass,Context c){
			this.mail1 = mail;
			this.pass1 = pass; this.c=c;}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the activity field so that onPostExecute can dismiss it.
			dialog=ProgressDialog.show(c, "","Envoi en cours...", true);
		}

		/**
		 * sending the new password to the server
		 * */
		protected String doInBackground(String... args) {String flag=null;
			// Uri.encode escapes characters such as '@', '&' and '+', so that the address cannot
			// split or change the query string.
			String url_get_user = "http://"+Constant.ip_ad+"/rdvmedecinmulti/login_user/forget_password.php?"+"email="+Uri.encode(mail1);

			JSONParser js = new JSONParser();
			// the new password goes in the POST body, out of the address
			JSONObject result = js.makeRequest(url_get_user, "password="+Uri.encode(pass1));
			try {

				// A missing "success" key throws JSONException, which leaves flag null. A success
				// value other than 0 or 1 also leaves flag null. Either case ends in the generic
				// retry branch.
				int succ = result.getInt(TAG_SUCCESS);

				if (succ == 1) {flag="1";

				} else if(succ == 0) { flag="0";

				}

			} catch (JSONException e) {}
			return flag;
		}
		protected void onPostExecute(String flag) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);

			// A null flag and "0" both dismiss the dialog and show a retry message. Only "1"
			// closes the activity.
			if("1".equals(flag)) {

				dialog.dismiss();

				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), ForgetPass.this,"  Votre mot de passe a été changé avec succès ");

				finish();


			} else if("0".equals(flag)){

				dialog.dismiss();
				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), ForgetPass.this,"  Réessayer ");


			}else{
				dialog.dismiss();
				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), ForgetPass.this,"  Réessayer");

			}
		}

	}
	/**
	 * Background Async Task to check that the mail is registered
	 * */
	class Test_Mail extends AsyncTask<String, Void, String> {
		private static final String TAG_SUCCESS = "success";
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The context is the activity itself, stored in onCreate.
			dialog=ProgressDialog.show(ForgetPass.this.c, "","Envoi en cours...", true);
		}

		/**
		 * looking up the user by mail on the server
		 * */
		protected String doInBackground(String... args) {String flag=null;
			// The pass parameter is sent empty because only the account lookup matters. Of the
			// codes 2, 1 and 0, only 1 moves on to sending the code, and 2 falls into the retry
			// branch.
			String url_get_user = "http://"+Constant.ip_ad+"/rdvmedecinmulti/login_user/get_login_user.php?"+"mail="+Uri.encode(mail)+
					"&pass=";

			JSONParser js = new JSONParser();
			JSONObject result = js.makeRequest(url_get_user);
			try {

				int succ = result.getInt(TAG_SUCCESS);
				if (succ == 2) {flag="2";

				} else if (succ == 1) {flag="1";

				} else if(succ == 0) { flag="0";

				}

			} catch (JSONException e) {}
			return flag;
		}
		protected void onPostExecute(String flag) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);

			if("1".equals(flag)) {
					// The dialog opened in onPreExecute stays up here. SendMail's onPostExecute
					// dismisses it, which is why SendMail's own onPreExecute is empty.
					new SendMail().execute();

			} else if("0".equals(flag)){
				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), ForgetPass.this,"  Vous n'êtes pas encore inscrit ");
				dialog.dismiss();
			}else{
				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), ForgetPass.this,"  Réessayer");
				dialog.dismiss();
			}
		}

	}

	/**
	 * Background Async Task to send the verification code by mail
	 * */
	public class SendMail extends AsyncTask<Void, Void, String> {


		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(Void... args) {
			String t=null;
			// The sender account password is read from the "rdv.smtp.password" system property,
			// with a placeholder fallback.
			Mail m = new Mail("sender@mail.example", System.getProperty("rdv.smtp.password", "YOUR_MAIL_PASSWORD"));
			// The message goes to the sender account as well as to the user's address.
			String[] toArr = {"sender@mail.example", mail};
			m.setTo(toArr);
			m.setFrom("sender@mail.example");
			m.setSubject("MCube Password Confirmation code");
			String body="Dear Client, \n Your password verification code is " + code;
			m.setBody(body);

			try {
				// An exception from send() is only logged, so t stays null and onPostExecute
				// treats it like "0".
				if(m.send()) {
					t="1";
				} else {
					t="0";
				}
			} catch(Exception e) {
				Log.e("MYAPP", "exception", e);
			}return t;

		}

		protected void onPostExecute(String t) {
			// On success, the mail stage is hidden and the code stage is shown, so the user can
			// only proceed by entering the mailed code.
			if("1".equals(t)){
				dialog.dismiss();
				edt_fp_mail.setVisibility(View.INVISIBLE);
				btn_fp_mail.setVisibility(View.INVISIBLE);
				edt_fp_code.setVisibility(View.VISIBLE);
				btn_fp_code.setVisibility(View.VISIBLE);

				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), getBaseContext(),"  Votre code a été envoyé " );

			}else{dialog.dismiss();
				MixFunctions.ShowSnackBarLogin(findViewById(android.R.id.content), ForgetPass.this,"  Réessayer");}

		}
	}
}
