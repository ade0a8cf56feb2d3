/*
 * Updates a customer's profile on the server from a background task and, when the server accepts
 * it, loads the profile photo into a bitmap. execute_EditCustomer starts Edit_customer_async,
 * whose doInBackground sends every stored field in one GET address and sets flag to "1" or "0". On
 * "1" it also fetches src_photo or falls back to a bundled image. onPostExecute then shows a toast
 * and dismisses the progress dialog.
 */
package com.quadetec.rdvmedecinmulticlient.webapi.editapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class EditCustomerApi {
    String TAG_SUCCESS="success";
    String flag;
    Context con ;
    String name ;
    String prenom ;
    String mobile ;
    String phone ;
    String address ;
    String ville ;
    String state ;
    String zipcode ;
    String password ;
    String address2;
    String ville2 ;
    String state2 ;
    String zipcode2 ;
    /**
     * Set in doInBackground only after the server reports success: decoded from src_photo over
     * HTTP, or from R.drawable.no_image when src_photo is empty.
     */
    Bitmap userBitmap;
    Activity ac ;
    String src_photo;
    int id_cus ;
    /**
     * Holds the URL built from src_photo for the latest photo fetch; it stays null when src_photo
     * is empty.
     */
    URL url2 = null;

/**
 * Takes two addresses, each with its own town, state and zip code; prenom is sent as last_name and
 * state as state1.
 */
public EditCustomerApi(Context con,int id_cus,String name,String prenom,String mobile,String phone,String address,String ville,String state,String zipcode,String address2,String ville2,String state2,String zipcode2,String src_photo) {
    this.con=con ;
    this.name=name ;
    this.prenom=prenom ;
    this.mobile=mobile ;
    this.address=address ;
    this.ville=ville ;
    this.state=state ;
    this.zipcode=zipcode ;
    this.address2=address2 ;
    this.ville2=ville2 ;
    this.state2=state2 ;
    this.zipcode2=zipcode2 ;
    this.src_photo=src_photo;
    this.phone=phone ;
    this.id_cus=id_cus;

}
    public void execute_EditCustomer() {
        new Edit_customer_async().execute();
    }
    class Edit_customer_async extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(con,"", "Modification en cours...",true);

        }
        @Override
        protected String doInBackground(String... params) {

                // id_cus goes in as a plain int and every text field is encoded, so the whole
                // profile travels in a single request.
                String url="http://"+ Constant.ip_ad+"/rdvmedecinmulti/customers/edit_customer_from_user.php?id_cus="+id_cus+
                "&name="+MixFunctions.encodeURLComponent(name)+"&last_name="+MixFunctions.encodeURLComponent(prenom)+"&mobile="+MixFunctions.encodeURLComponent(mobile)+"&phone="+MixFunctions.encodeURLComponent(phone)+
                "&address="+MixFunctions.encodeURLComponent(address)+"&ville="+MixFunctions.encodeURLComponent(ville)+"&state1="+MixFunctions.encodeURLComponent(state)+"&zipcode="+MixFunctions.encodeURLComponent(zipcode)+
                "&address2="+MixFunctions.encodeURLComponent(address2)+"&ville2="+MixFunctions.encodeURLComponent(ville2)+"&state2="+MixFunctions.encodeURLComponent(state2)+"&zipcode2="+MixFunctions.encodeURLComponent(zipcode2)+
                "&src_photo="+MixFunctions.encodeURLComponent(src_photo);
                url=url.replaceAll(" ","%20");
                try{
                    JSONParser js= new JSONParser();
                    // The update is sent only when server_test returns 1. A failed test, a success
                    // value other than 1 and any exception all end as "0", so onPostExecute cannot
                    // tell them apart.
                    if(js.server_test()==1){
                            JSONObject job=js.makeRequest(url);
                            int succ= job.getInt(TAG_SUCCESS);

                            if(succ==1){
                                flag="1";
                                // the photo is fetched here, off the UI thread
                                try {
                                    // An empty src_photo skips the network and decodes the bundled
                                    // no_image drawable instead.
                                    if (!src_photo.equals("")) {
                                        url2 = new URL(src_photo);
                                        HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                                        connection.setDoInput(true);
                                        connection.connect();
                                        InputStream input = connection.getInputStream();
                                        userBitmap = BitmapFactory.decodeStream(input);
                                        input.close();
                                        connection.disconnect();
                                    } else {
                                        userBitmap = BitmapFactory.decodeResource(con.getResources(), R.drawable.no_image);
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else{

                                flag="0";

                        }
                    }else
                 flag="0";
                }catch(Exception r){

                 flag="0";
                }
            return flag;
        }
        @Override
        protected void onPostExecute(String flag) {
            // Every result other than "1" shows the connection message; Constant.fileUriCustomer
            // is cleared only after success and keeps its value otherwise.
            if(flag.equals("1")){
                Toast.makeText(con,"Votre Profile est à jour!", Toast.LENGTH_LONG).show();
                Constant.fileUriCustomer=null ;
                dialog.dismiss();
            }
            else {
                    Toast.makeText(con,"Veuillez vérifier votre connexion internet", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
            }
        }
    }
}
