package com.quadetec.rdvmedecinmulticlient.webapi;

import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET calls to the backend, or POSTs of form fields. makeRequest never returns null: any failure
 * gives an empty JSONObject, so callers fall into their JSONException handling.
 */
public class JSONParser {

    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 5000;

    public JSONParser() {
    }

    /**
     * 1 when the backend answers HTTP 200, 0 otherwise.
     */
    public int server_test() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://" + Constant.ip_ad + "/rdvmedecinmulti/");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public JSONObject makeRequest(String url) {
        return makeRequest(url, null);
    }

    /**
     * A POST of these URL-encoded form fields, unless form is null: what must stay out of the
     * address, such as a password, goes there.
     */
    public JSONObject makeRequest(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(form == null ? "GET" : "POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append("\n");
            }
            reader.close();

            return new JSONObject(body.toString());
        } catch (IOException | JSONException | RuntimeException e) {
            return new JSONObject();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
