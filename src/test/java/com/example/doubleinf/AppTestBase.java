package com.example.doubleinf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.doubleinf.models.User;
import com.example.doubleinf.network.ApiClient;
import com.example.doubleinf.stubs.ApiServerStandIn;
import com.example.doubleinf.utils.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

/** Shared set-up: a fresh app for each test, the API stand-in on demand, UI helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private ApiServerStandIn server;

    @Before
    public void resetAppState() throws Exception {
        // The app keeps these for the life of its process; each test is a new process here.
        clear(SharedPreferencesManager.class, "instance");
        clear(MediaRepository.class, "cachedTopics");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected SharedPreferencesManager prefs() {
        return SharedPreferencesManager.getInstance(app());
    }

    /** The API stand-in on this machine, with the app's setting pointed at it. */
    protected ApiServerStandIn server() throws Exception {
        if (server == null) {
            server = ApiServerStandIn.start(0);
            System.setProperty("doubleinf.api.url", server.url());
        }
        return server;
    }

    /** Registers an account on the stand-in through the app's client. */
    protected void registerOnServer(String login, String password) throws Exception {
        server();
        ApiClient.register(new User(0, "Иванов Иван", 1, 1, 2024, 1, "101", "+70000000000",
                "ivanov@example.com", login, false), password);
    }

    /** A paid account logged in through the login screen, as a user gets full access. */
    protected void logInPaidUser() throws Exception {
        registerOnServer("paid_user", "secret");
        server().markPaid("paid_user");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLogin, "paid_user");
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
    }

    /** Starts the app as the launcher does, which fills the test database. */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected void noNetwork() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                ShadowNetworkCapabilities.newInstance());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    protected static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Presses a button of the latest dialog, e.g. DialogInterface.BUTTON_POSITIVE. */
    protected static void pressDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    protected static String dialogTitle() {
        return ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText()
                .toString();
    }

    /** The latest showing dialog's message, or "" when none shows. */
    protected static String dialogMessage() {
        AlertDialog dialog = latestDialog();
        return dialog == null ? ""
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String startedClass(Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
