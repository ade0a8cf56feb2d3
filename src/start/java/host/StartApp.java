package host;

import android.app.Activity;
import android.content.Intent;

import com.quadetec.rdvmedecinmulticlient.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: the stand-in backend and SMTP server, then the app from Main under
 * Robolectric; prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServers();
        System.out.println("backend: http://" + System.getProperty("rdv.server") + "/rdvmedecinmulti/");
        Activity screen = AppHost.follow(AppHost.launch(Main.class, new Intent()));
        System.out.println(AppHost.screen(screen));
    }
}
