package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import app.notify.ServiceRegistry;
import app.notify.StorageHelper;
import stubserver.Account;
import stubserver.StubServer;

/**
 * The start command (README): launches the manifest's launcher activity the way Android does, lets the
 * splash finish, opens the screen named by -Dscreen and writes what it shows to target/start/SCREEN.png
 * and SCREEN.txt. -Dscreen is a tab (home, local_store, my_library, more: the view id tab_NAME is clicked)
 * or an intent extra KEY=VALUE (e.g. forceOpenViewController=MyLibraryViewController).
 * Not a test of its own (the name matches no test pattern): run it with -Dtest=StartMain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMain {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "home");
        Activity activity = launch(screen.contains("=") ? screen : null);
        if (!screen.contains("=")) {
            int tab = activity.getResources().getIdentifier("tab_" + screen, "id", activity.getPackageName());
            View button = tab == 0 ? null : activity.findViewById(tab);
            if (button == null) throw new IllegalArgumentException("no tab " + screen);
            tap(button);
            settle(3000);
        }
        write(activity, screen.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /**
     * Starts the server stand-in, unless it runs already (as after signedInEarlier or an earlier start: a
     * restart would refuse the app's calls meanwhile), and the launcher entry of the manifest, with an
     * extra KEY=VALUE when given, and waits for the splash.
     */
    public static Activity launch(String extra) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extra != null) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        if (StubServer.current() == null) StubServer.start(0);
        return launchWith(intent);
    }

    /** Starts the activity that the intent names (e.g. one the app started) with the running server stand-in, and waits for the splash. */
    public static Activity launchWith(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's server setting, pointed at the stand-in on this machine.
        HttpRequestHelper.serverUrls.put("Productive", StubServer.current().servicesUrl());
        // A phone's shared storage is mounted (Robolectric starts with it removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageHelper.updateExternalStorageState();
        // Robolectric binds a service to no binder; the download service answers with its own, as on a device.
        DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), downloads.onBind(null));
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        settle(Long.getLong("settle", 8000));
        return activity;
    }

    /** The controller on top of a router's back stack. */
    public static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    /**
     * Taps a view as a finger does: the click lands on the clickable view under it, the view itself or
     * its first clickable descendant (a tab button takes clicks on its inner root view).
     */
    public static void tap(View view) {
        View target = clickable(view);
        (target != null ? target : view).performClick();
    }

    /**
     * Taps the visible text as a finger does (the click lands on its nearest clickable ancestor),
     * waiting up to five seconds for it to show.
     */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        if (!showsText(activity, text)) throw new AssertionError("no text " + text + " in " + texts(activity));
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** Whether the activity shows the text (itself, not in a dialog) within five seconds. */
    public static boolean showsText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 50 && findText(activity.getWindow().getDecorView(), text) == null; i++) settle(100);
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first view of the given type in the view's tree, the view itself included. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first visible text view in the view's tree that shows the text. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Signs the stand-in's sample user in from the More tab, as a user does; sign-in ends once the
     * user's account is the default one and its profile has come.
     */
    public static void signInTheSampleUser(Activity main) throws InterruptedException {
        openSignIn(main);
        ((EditText) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@example.com");
        ((EditText) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        tap(main.findViewById(R.id.authorization_btn_authorize));
        for (int i = 0; i < 30 && (ServiceRegistry.getDefaultService() == null || ServiceRegistry.getDefaultService().isDeviceAccount()
                || ServiceRegistry.getDefaultService().userInfo == null); i++) {
            settle(500);
        }
    }

    /** As after a sign-in on an earlier run of the app: the sample user's account is held, read back with its user info. */
    public static void signedInEarlier() throws Exception {
        StubServer.start(0);
        HttpRequestHelper.serverUrls.put("Productive", StubServer.current().servicesUrl());
        ((AppComponentImpl) PressApp.getInstance(RuntimeEnvironment.getApplication()).component).serviceRegistrarProvider.get()
                .registerUniversalUser(StubServer.current().servicesUrl(), "News reader", "reader@example.com", "reader-pass", "Phone");
        PressApp.instance.getServiceManager().reloadServices();
    }

    /** Opens the sign-in screen from the More tab's sign-in button, as a user does. */
    public static void openSignIn(Activity main) throws InterruptedException {
        openFromMore(main, R.id.sign_in_button);
    }

    /** Opens the More tab and taps one of its buttons (e.g. button_account), as a user does. */
    public static void openFromMore(Activity main, int button) throws InterruptedException {
        tap(main.findViewById(R.id.tab_more));
        settle(1000);
        tap(main.findViewById(button));
        settle(1000);
    }

    /** The sample user's account on the stand-in, the one that signInTheSampleUser signs in. */
    public static Account sampleUser() {
        return StubServer.current().data.userAccount(StubServer.current().data.userFor("reader@example.com", "reader-pass"), "News reader");
    }

    /** Takes the phone's network away, or brings its Wi-Fi back and tells the app so, as Android does. */
    public static void setOnline(Context context, boolean online) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (online) context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static View clickable(View view) {
        if (view.isClickable()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View target = clickable(((ViewGroup) view).getChildAt(i));
                if (target != null) return target;
            }
        }
        return null;
    }

    /** Runs the main looper, with the background threads' work posted to it, for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The visible texts of the activity and of a dialog on top of it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The visible texts of one view (e.g. the screen on top of a router). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void write(Activity activity, String name) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, name + ".txt").toPath(), texts(activity), StandardCharsets.UTF_8);
        System.out.println("StartMain: wrote " + new File(dir, name + ".png").getAbsolutePath() + " and " + name + ".txt");
    }
}
