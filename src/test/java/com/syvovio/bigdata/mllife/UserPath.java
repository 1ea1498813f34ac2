package com.syvovio.bigdata.mllife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Walks the program as a user does, from the launcher: shared by the start command and the job tests. */
public final class UserPath {

    private UserPath() {
    }

    /** The device stands in 绵阳: location on, a last known position there, and the geocoder's address for it. */
    public static void placeDeviceInMianyang() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.4675);
        here.setLongitude(104.6796);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager device = shadowOf(lm);
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The device's geocoder (a device part): the address of a position in 绵阳. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("四川省");
            a.setLocality("绵阳市");
            a.setSubLocality("涪城区");
            a.setAddressLine(0, "四川省绵阳市涪城区");
            a.setPostalCode("0816");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return java.util.Collections.singletonList(a);
        }
    }

    /** The launcher activity, started as Android starts it. */
    public static StartActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        return Robolectric.buildActivity(StartActivity.class, main).setup().get();
    }

    /** Signs the seeded member in through the app's own sign-in (the super-app login), as StartActivity does. */
    public static void signIn(com.syvovio.bigdata.mllife.common.BaseActivity from) {
        server.ShopServer.start();
        com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity.infoLoginCheck(true, from, "13800000001", "shop123456", true, null);
        com.syvovio.bigdata.mllife.common.MyApp app = com.syvovio.bigdata.mllife.common.MyApp.getIntance();
        if (!waitFor(() -> app.getLoginKey() != null && app.getLoginKey().length() > 0, 10000)) {
            throw new IllegalStateException("sign-in failed");
        }
    }

    /** Taps the given button of the dialog that shows last. */
    public static void tapDialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        idle();
    }

    /** Answers the activity's last permission request as Android does when the user grants all. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle();
    }

    /** Lets the main looper run for the given time, as the clock would. */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Whether RemoteDataHandler's requests have all answered (their callbacks are then posted to the main looper). */
    public static boolean remoteRequestsAnswered() {
        try {
            java.lang.reflect.Field f = com.syvovio.bigdata.mllife.handler.RemoteDataHandler.class.getDeclaredField("executor");
            f.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a web view that loads the address is served (the page's text), as its engine fetches it. */
    public static String served(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** Starts the activity that the given one started last, as Android would, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity followStart(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity of the tab that shows. Robolectric's TabHost keeps each tab's intent but starts no activity, so
     * the host starts it, as LocalActivityManager does on a device.
     */
    @SuppressWarnings("unchecked")
    public static Activity currentTab(TabActivity main) {
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(main.getTabHost())).getCurrentTabSpec();
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tab host's window with the tab's window drawn in its content frame, as a device shows them. */
    public static void screenshot(TabActivity main, Activity tab, File file) throws IOException {
        View root = main.getWindow().getDecorView();
        View frame = main.findViewById(android.R.id.tabcontent);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        View content = tab.getWindow().getDecorView();
        content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(0, 0, frame.getWidth(), frame.getHeight());
        canvas.translate(at[0], at[1]);
        content.draw(canvas);
        save(bmp, file);
    }

    /** The texts that show on the activity's window, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View root, File file) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        save(bmp, file);
    }

    private static void save(Bitmap bmp, File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
