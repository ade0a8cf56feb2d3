/*
 * Robolectric tests of the profile on page 3 of HomeActivity's pager, checked against the backend.
 * The fields show the signed-in user; the edit_profile menu item saves them, while validation
 * toasts stop invalid saves. A photo from camera or gallery is uploaded and then fetched back from
 * the user's src_photo path. The deco item logs out. The setup resets static state before signing
 * in, and the helpers save, user and savedPhoto combine a menu click with a backend read so each
 * test checks what was actually stored.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.desmond.squarecamera.CameraActivity;
import com.quadetec.rdvmedecinmulticlient.activities.HomeActivity;
import com.quadetec.rdvmedecinmulticlient.fragments.PagerFragment;
import com.quadetec.rdvmedecinmulticlient.loginfragments.AppIntro_Activity;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import host.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the profile, HomeActivity page 3. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private HomeActivity home;

    @Before
    public void page3() throws Exception {
        AppHost.startServers();
        // These fields are static, so they are reset before each test to keep a photo or flag from
        // an earlier test out of this one.
        PagerFragment.picturePath = "";
        Constant.fileUriCustomer = null;
        Constant.FBLogin = 0;
        home = Steps.home();
        ((ViewPager) home.findViewById(R.id.homeFragmentPager)).setCurrentItem(3);
        AppHost.idle();
    }

    @Test
    public void fieldsShowTheUserAndSaveSendsThem() throws Exception {
        assertEquals("Ahmed", field(R.id.edt_name_add_cus));
        assertEquals("Ben Ali", field(R.id.edt_lastname_add_cus));
        assertEquals("22123456", field(R.id.edt_mobile_add_cus));
        assertEquals("patient@example.com", field(R.id.edt_email_add_cus));
        assertEquals("12 Rue de Marseille", field(R.id.edt_address_add_cus));
        assertEquals("5 Avenue Habib Bourguiba", field(R.id.edt_address2_add_cus));
        assertEquals("Ariana", field(R.id.edt_city2_add_cus));

        edit(R.id.edt_lastname_add_cus, "Ben Salem");
        edit(R.id.edt_address2_add_cus, "7 Rue de Rome");
        edit(R.id.edt_zipcode2_add_cus, "2070");
        // The city holds & and #, which must survive the request unchanged, as the read-back below
        // checks.
        edit(R.id.edt_city2_add_cus, "Ariana & La Soukra #2");
        save();
        assertEquals("Votre Profile est à jour!", ShadowToast.getTextOfLatestToast());
        JSONObject user = user();
        assertEquals("Ben Salem", user.getString("last_name"));
        assertEquals("7 Rue de Rome", user.getString("address2"));
        assertEquals("2070", user.getString("zip_code2"));
        assertEquals("Ariana & La Soukra #2", user.getString("city2"));
        // The first address was not edited and must keep its old value, so saving changed only the
        // edited fields.
        assertEquals("12 Rue de Marseille", user.getString("address"));
    }

    @Test
    public void mistakesAreNotSent() throws Exception {
        // Each save fails for one reason at a time, in the order name, last name, mobile; each
        // invalid field is repaired before the next is broken.
        edit(R.id.edt_name_add_cus, "");
        save();
        assertEquals("Nom est obligatoire", ShadowToast.getTextOfLatestToast());
        edit(R.id.edt_name_add_cus, "Ahmad");
        edit(R.id.edt_lastname_add_cus, "");
        save();
        assertEquals("Prenom est obligatoire", ShadowToast.getTextOfLatestToast());
        edit(R.id.edt_lastname_add_cus, "Ben Ali");
        // "2212345" has seven digits, one short of the saved eight-digit number, and is refused.
        edit(R.id.edt_mobile_add_cus, "2212345");
        save();
        assertEquals("Numero de telephone est obligatoire", ShadowToast.getTextOfLatestToast());
        // "Ahmad" was on screen during the last two refused saves, yet the backend still says
        // "Ahmed", so nothing was sent.
        assertEquals("Ahmed", user().getString("first_name"));
    }

    @Test
    public void cameraPhotoIsUploadedAndSaved() throws Exception {
        // The camera permission is granted first so choosing the camera starts CameraActivity
        // directly. The activity is run on the intent home asked for, and its result is handed
        // back to home as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult asked = pickPhoto(1);
        Activity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        Intent photo = shadowOf(camera).getResultIntent();
        shadowOf(home).receiveResult(asked.intent, shadowOf(camera).getResultCode(), photo);
        // The bytes served for the saved profile must equal the file the camera wrote.
        assertArrayEquals(Files.readAllBytes(new File(photo.getData().getPath()).toPath()), savedPhoto());
    }

    @Test
    public void cameraAllowedWhenAskedStarts() {
        // the start's prompt is answered first, as on a device
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Without the permission, choosing the camera starts a permission prompt. The reply below
        // uses the platform's permission-result extras to report CAMERA as granted, after which
        // home must start CameraActivity.
        ShadowActivity.IntentForResult prompt = pickPhoto(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(home).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void galleryPhotoIsUploadedAndSaved() throws Exception {
        // A 40x30 red PNG is written to the cache directory so the gallery provider has a real
        // image file to point at.
        File image = new File(home.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // With no path, the provider's row has a null DATA value: the pick must end in the error
        // toast and leave picturePath empty.
        Gallery.path = null;
        ShadowActivity.IntentForResult asked = pickPhoto(0);
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/7")));
        assertEquals("Erreur est survenue ! Réessayer", ShadowToast.getTextOfLatestToast());
        assertEquals("", PagerFragment.picturePath);

        Gallery.path = image.getPath();
        asked = pickPhoto(0);
        // The gallery choice must ask with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/7")));
        assertArrayEquals(Files.readAllBytes(image.toPath()), savedPhoto());
    }

    @Test
    public void logOutOpensTheIntroAndClearsThePassword() {
        shadowOf(home).clickMenuItem(R.id.deco);
        AppHost.idle();
        assertTrue(AppHost.next() instanceof AppIntro_Activity);
        assertTrue(home.isFinishing());
        // The stored password reads as "" rather than the null default, so logout overwrote it
        // instead of leaving it absent.
        assertEquals("", home.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE).getString(Constant.PASSWORD, null));
    }

    /** Taps the photo, picks this choice (0 gallery, 1 camera): what the profile asks for. */
    private ShadowActivity.IntentForResult pickPhoto(int choice) {
        home.findViewById(R.id.add_profile_image).performClick();
        ListView choices = ((AlertDialog) Steps.dialog()).getListView();
        // The clicked row view comes from the list's adapter, and the same number is passed as
        // both position and id.
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
        AppHost.idle();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Saves the profile; the photo the backend now serves for the user. */
    private byte[] savedPhoto() throws Exception {
        save();
        String path = user().getString("src_photo");
        // The path is also the assertion message, so a failure shows what the backend stored.
        assertTrue(path, path.startsWith("/rdvmedecinmulti/uploads/"));
        // The photo is fetched over plain HTTP from Constant.ip_ad plus the stored path, the way
        // the app itself would load it.
        try (InputStream in = new URL("http://" + Constant.ip_ad + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private void save() {
        shadowOf(home).clickMenuItem(R.id.edit_profile);
        AppHost.idle();
    }

    private JSONObject user() throws Exception {
        // The tests never change the password, so the original one still logs in; the first entry
        // of the user array is the profile.
        return Steps.backend("login_user/get_login_user.php?mail=patient@example.com", "pass=secret123")
                .getJSONArray("user").getJSONObject(0);
    }

    private String field(int id) {
        return ((EditText) home.findViewById(id)).getText().toString();
    }

    private void edit(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** A gallery: every image Uri points at the file in path (MediaStore's DATA column). */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it through the class; null makes the DATA cell null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One DATA column and one row, whatever Uri, projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports as PNG; insert, delete and update below do nothing.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
