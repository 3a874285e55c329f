/*
 * Stand-in for the Android host that starts the app: under Robolectric it starts the manifest's
 * launcher, SplashActivity, lets its delay pass, opens each screen that the app starts, and prints
 * the screen it reaches. It starts the API stand-in on loopback first and points App.API_URL's host
 * at it.
 * The tests start the app through it too.
 *
 * Start: mvn -q test-compile exec:exec@start   (see the README)
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static final String DATA_FILE = "stubs/data/devices.json";

    private static ApiServer api;
    private static File outbox;

    /** Starts the API stand-in once, with the data file, and points App.API_URL's host at it. */
    private static void startApi() throws IOException {
        if (api == null) {
            outbox = File.createTempFile("outbox", ".jsonl");
            outbox.deleteOnExit();
            api = new ApiServer(0, new File(System.getProperty("api.data", DATA_FILE)), outbox);
        }
        pointApiAt(URI.create(api.url()).getRawAuthority());
    }

    /** Points App.API_URL at host:port; the app's own scheme and path stay. */
    public static void pointApiAt(String authority) {
        App.API_URL = App.API_URL.replaceFirst("//[^/]+", "//" + authority);
    }

    /** The file where the API stand-in records the reports it was asked to mail. */
    public static File outbox() {
        return outbox;
    }

    /** Starts the launcher and follows it past its delay to the screen it opens. */
    public static Activity launch() throws IOException {
        startApi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return follow(splash);
    }

    /** Opens the screen that the activity started last, as the host would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity, its title and the texts and fields that it shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        int titleId = activity.getResources().getIdentifier("action_bar_title", "id", "android");
        View title = titleId == 0 ? null : activity.findViewById(titleId);
        if (title instanceof TextView) {
            out.append(" \u2014 ").append(((TextView) title).getText());
        }
        describe(activity.findViewById(android.R.id.content), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("\n  [").append(field.getText().length() > 0 ? field.getText() : field.getHint()).append(']');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws IOException {
        Activity screen = launch();
        System.out.println("API stand-in: " + App.API_URL);
        System.out.println(describe(screen));
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("api.data", args[0]);
        }
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
