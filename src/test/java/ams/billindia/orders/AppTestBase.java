package ams.billindia.orders;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API stand-in (fresh data each test) and offers the salesman's way in: Login, then the
 * screens the app's own intents open.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
    /**
     * Every sign-in and every posted order in these tests uses this GSTIN.
     */
    protected static final String GSTIN = "27AAACB1234C1Z5";
    protected ApiServer api;

    /** Loads the API stand-in outside the sandboxes, so a test in another graphics mode finds it running. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Leaving apistub to the ordinary class loader means each sandbox sees the same server
            // classes and their static state.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("apistub").build();
        }
    }

    @Before
    public void startApi() {
        // The port comes from the api.port system property and defaults to 8765.
        api = ApiServer.start(Integer.getInteger("api.port", 8765));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, giving the HTTP threads time to answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 15 s and polls every 20 ms in between.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first lets callbacks posted by the HTTP threads run before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Does the action, then waits until it has shown that many more progress dialogs and none still shows. */
    protected static void closesItsDialogs(int dialogs, Runnable action) {
        int before = progressDialogs().size();
        action.run();
        // The shown-dialog list keeps dialogs after they close. The count therefore only grows,
        // and isShowing tells which dialogs are still open.
        waitFor(() -> progressDialogs().size() >= before + dialogs
                && progressDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static List<Dialog> progressDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
                .collect(Collectors.toList());
    }

    /** Lets answers already on their way arrive, for checks that something did not happen. */
    protected static void settle() {
        // For 700 ms the main looper keeps being idled, so late callbacks still get to run.
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // The network must be CONNECTED, because a network that is only connecting is read as
            // offline.
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** Types the sign-in values on Login and taps Sign in. */
    protected static Login typeSignIn(String gstin, String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtgstno)).setText(gstin);
        ((EditText) login.findViewById(R.id.edtuserid)).setText(user);
        ((EditText) login.findViewById(R.id.edtpwd)).setText(password);
        login.findViewById(R.id.btnSignIn1).performClick();
        return login;
    }

    /** The next of the app's screens started from the given one, or null; system prompts are passed over. */
    protected static Intent startedScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /** Waits for the next of the app's screens started from the given one and returns its intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found.
        waitFor(() -> (next[0] = startedScreen(from)) != null);
        return next[0];
    }

    /** Opens the screen and turns it, as a rotated phone does, before its list arrives; gives the new screen's list. */
    protected static ListView rotatedWhileLoading(Class<? extends Activity> type, int listId) {
        // The screen is created and started but never resumed, then recreated before its request
        // can answer.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).create().start();
        screen.recreate();
        ListView list = screen.get().findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        // The settle lets an answer meant for the first instance arrive too, so the count shows
        // what that answer did.
        settle();
        return list;
    }

    /** Taps the button and gives the toast it shows, or null. */
    protected static String toastAfter(View button) {
        // Resetting first keeps an earlier step's toast from being returned.
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity an intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The component must name an Activity class, and an unknown name fails the test.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in online as ravi and opens the home screen the way Login does. */
    protected static NavigationDrawer signInHome() {
        Login login = typeSignIn(GSTIN, "ravi", "ravi123");
        // nextStarted waits for the online sign-in to answer before the home screen opens.
        return open(nextStarted(login));
    }

    /** Taps a drawer entry of the home screen. */
    protected static void choose(NavigationDrawer home, int position) {
        ListView entries = home.findViewById(R.id.list);
        // performItemClick needs a row view, so one is taken from the adapter.
        entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
    }

    /** Saves an order through [savesalesorder] as SalesOrder's Save does (comma lists); returns its Id. */
    protected static String postOrder(String rcode, String custcode, String items, String qty, String cases,
            String mrp, String remarks) {
        // Each list ends with a comma per line, so one line is "1001," with qty "2,". GetDate is
        // today.
        String form = "requestfor=savesalesorder&UserGSTIN=" + GSTIN + "&smaname=ravi&rcode=" + rcode
                + "&custcode=" + custcode + "&itemname=" + enc(items) + "&qty=" + enc(qty) + "&Case=" + enc(cases)
                + "&newitmmrp=" + enc(mrp) + "&remarks=" + enc(remarks) + "&GetDate=" + enc(day(0));
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(Utility.API).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                // The reply is a JSON array whose first object carries the Id under "success".
                return new JSONArray(new String(in.readAllBytes(), UTF_8)).getJSONObject(0).getString("success");
            }
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    /** Stored order lines as "ItemId|Qty|Case|newitmmrp", space-separated. */
    protected static String lines(List<Map<String, String>> lines) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> l : lines) {
            sb.append(l.get("ItemId")).append('|').append(l.get("Qty")).append('|').append(l.get("Case"))
                    .append('|').append(l.get("newitmmrp")).append(' ');
        }
        // trim drops the last space, and an empty list gives "".
        return sb.toString().trim();
    }

    /** A date as the app writes it (dd/MM/yyyy), some days from today. */
    protected static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // The date is formatted in the default time zone, so day(-1) is yesterday as the app sees
        // it.
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    protected static SharedPreferences prefs() {
        // The tests read keys such as position and oflinedatasaveddate from this "pref" file.
        return app().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
