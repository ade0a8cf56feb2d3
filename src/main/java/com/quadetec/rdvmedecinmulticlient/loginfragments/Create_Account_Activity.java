/*
 * Form fragment for creating an account from first name, last name, email, password and phone
 * number. Pressing the create button hides the keyboard and checks the network. When offline, it
 * shows MixFunctions' connection snackbar and sends nothing. When online, it validates the fields
 * one by one, and only if all of them pass does it hand the values to
 * CreateAccountApi.create_user_account().
 */
package com.quadetec.rdvmedecinmulticlient.loginfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.addapi.CreateAccountApi;

public class Create_Account_Activity extends Fragment implements View.OnClickListener{
    Button create;
    EditText edt_ca_name ;
    EditText edt_ca_lastname ;
    EditText edt_ca_email  ;
    EditText edt_ca_pass1 ;
    EditText edt_ca_phone ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.create_acount_activity, container, false);
        edt_ca_name = (EditText) v.findViewById(R.id.edt_ca_name);
        edt_ca_lastname= (EditText) v.findViewById(R.id.edt_ca_lastname);
        edt_ca_email = (EditText) v.findViewById(R.id.edt_ca_email);
        edt_ca_pass1 = (EditText) v.findViewById(R.id.edt_ca_pass1);
        edt_ca_phone = (EditText) v.findViewById(R.id.edt_ca_phone);
        create = (Button) v.findViewById(R.id.btn_ca_create);
        // The fragment itself is the click listener, and the create button is the only view
        // registered with it.
        create.setOnClickListener(this);
        return v;
    }
    @Override
    public void onClick(View view) {
        // These finals are assigned only in the branch where every check has passed.
        final String first_name,last_name,email,mobile_number,pass;
        //disable keyboard
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed using the window token of the tapped button.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if(!MixFunctions.test_network(getActivity().getBaseContext()))
        {
            MixFunctions.ShowSnackBarConnexion(getActivity().findViewById(android.R.id.content), getActivity().getBaseContext());

        }
        else {

            // Checks run in a fixed order and stop at the first failure, so only one field shows
            // an error per tap. For example, an empty name together with a bad email flags only
            // the name.
            if (edt_ca_name.getText().toString().length() == 0) {
                edt_ca_name.setError("Ne doit pas être vide!");
            } else if (edt_ca_lastname.getText().toString().length() == 0) {
                edt_ca_lastname.setError("Ne doit pas être vide!");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(edt_ca_email.getText().toString()).matches()) {
                edt_ca_email.setError("Email inccorect");
            } else if (edt_ca_pass1.getText().toString().length() < 8) {
                edt_ca_pass1.setError("Mot de passe doit etre au moins 8 caractere");
            } else if (edt_ca_phone.getText().toString().length() < 8) {
                edt_ca_phone.setError("Numéro de Téléphone est obligatoire");
            }
            else {

                first_name = edt_ca_name.getText().toString();
                last_name = edt_ca_lastname.getText().toString();
                email = edt_ca_email.getText().toString();
                mobile_number = edt_ca_phone.getText().toString();
                pass = edt_ca_pass1.getText().toString();
                // The constructor takes the password before the phone number, which differs from
                // the order of the locals above. The content view of the activity is passed along
                // as well.
                CreateAccountApi ca = new CreateAccountApi( first_name ,last_name,email,pass,mobile_number,getContext(),getActivity().findViewById(android.R.id.content));
                ca.create_user_account();
            }

        }



    }
}
