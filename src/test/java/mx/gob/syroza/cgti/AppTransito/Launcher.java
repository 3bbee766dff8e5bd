/*
 * Opens the home screen against the API named by the api.url property and prints what it showed:
 * the launcher activity's class, toolbar title, slider page count, event count with each laid-out
 * row's title, place and date, the latest toast, and the push token kept in UserDetails. Nothing
 * is asserted, so the run reports rather than checks.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the API at -Dapi.url (the stand-in, stubs/server.py):
 * builds the activity of the launcher intent, lets the answers arrive and prints the home screen.
 * Not run by a plain `mvn test`; the README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a fixed ANDROID_ID value to read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent is passed along, but MainActivity is built whatever activity it names;
        // that name is only printed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewPager slider = home.findViewById(R.id.slider);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Runs between 100 and 600 rounds, each advancing the looper 10 ms and sleeping 10 ms.
        // After round 100 it stops as soon as the list has an adapter or a toast was shown.
        for (int i = 0; i < 600 && (i < 100 || list.getAdapter() == null && ShadowToast.getTextOfLatestToast() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("API: " + System.getProperty("api.url") + "  launcher activity: " + launch.getComponent().getShortClassName());
        System.out.println("Title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Slider: " + (slider.getAdapter() == null ? "nothing (is the API up?)"
                : slider.getAdapter().getCount() + " page(s), " + slider.getAdapter().getClass().getSimpleName()));
        System.out.println("Events: " + (list.getAdapter() == null ? "none" : list.getAdapter().getItemCount()));
        // Only rows laid out on screen are printed, which can be fewer than the item count above.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  - " + text(row, R.id.titulo) + " | " + text(row, R.id.evento) + " | " + text(row, R.id.fechahora));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Prints "none" when no "token" key has been stored.
        System.out.println("Push token stored: " + home.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("token", "none"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
