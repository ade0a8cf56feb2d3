package com.quadetec.rdvmedecinmulticlient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.webapi.JSONParser;
import com.sun.net.httpserver.HttpServer;

import host.AppHost;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Steps the job tests share. */
public class Steps {

    /** The seed customer, saved as a returning user, started from Main: the home screen. */
    public static HomeActivity home() {
        saveLogin("patient@example.com", "secret123");
        return (HomeActivity) AppHost.follow(AppHost.launch(Main.class, new Intent()));
    }

    /** This e-mail and password, saved as the app saves a returning user's. */
    public static void saveLogin(String mail, String pass) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE).edit()
                .putString(Constant.EMAIL, mail).putString(Constant.PASSWORD, pass).commit();
    }

    /** What the backend answers now to this call, e.g. "appointment/get_all_user_appointments.php?id_user=1". */
    public static JSONObject backend(String call) {
        return backend(call, null);
    }

    /** The same, with these form fields POSTed, e.g. "pass=secret123". */
    public static JSONObject backend(String call, String form) {
        return new JSONParser().makeRequest("http://" + Constant.ip_ad + "/rdvmedecinmulti/" + call, form);
    }

    /** Clicks this view, lets the app work, and opens the screen it started. */
    public static Activity open(View view) {
        view.performClick();
        AppHost.idle();
        return AppHost.next();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of this TextView of the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Until closed, the app talks to a server that answers this body to every call. */
    public static AutoCloseable answering(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String real = Constant.ip_ad;
        Constant.ip_ad = "127.0.0.1:" + server.getAddress().getPort();
        return () -> {
            Constant.ip_ad = real;
            server.stop(0);
        };
    }
}
