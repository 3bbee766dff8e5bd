/*
 * Drives the home screen, MainActivity, under Robolectric. Each test primes the API paths it needs
 * before building the activity with setup(), because loading starts during setup. Results arrive
 * asynchronously, so the test waits with until before checking views, started intents, toasts,
 * dialogs, saved preferences and the request bodies that were sent. The tests cover the slider and
 * event list, server and HTTP failures, device registration and its token, the home buttons and
 * search, and how back behaves with the drawer open. EVENTO is also reused by NotificacionesTest
 * as the answer for an event loaded by id.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Set;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterViewPagerError;
import mx.gob.syroza.cgti.AppTransito.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ApiTestBase {
    /**
     * A one-event fixture written in single-quoted JSON. The row must show the nested lugar name,
     * not the event's own descripcion, and must show fecha reformatted rather than raw.
     */
    static final String EVENTO = "[{'id':'4','nombre':'Curso vial','descripcion':'Manejo','fecha':'2026-12-18 17:30',"
            + "'direccion':'Av. México 1','url':'http://img/4.png','lugar':{'id':'1','nombre':'Auditorio','descripcion':'PB'}}]";

    @Test
    public void homeShowsTitleSliderAndEvents() {
        ok("GET /galeria", "[{'url':'http://img/1.png'},{'url':'http://img/2.png'}]");
        ok("GET /cartelera", EVENTO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Transito Estatal Nayarit", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        final ViewPager slider = activity.findViewById(R.id.slider);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The event list fills asynchronously, so the test polls for its single row before
        // checking anything. The slider's page count must match the two gallery URLs.
        until(() -> list.getChildCount() == 1);
        assertTrue(slider.getAdapter() instanceof ViewPagerAdapter);
        assertEquals(2, slider.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Curso vial", ((TextView) row.findViewById(R.id.titulo)).getText());
        assertEquals("Auditorio", ((TextView) row.findViewById(R.id.evento)).getText());
        // The raw fecha becomes day, short English month, year and a 12-hour clock with AM/PM, so
        // 17:30 reads as 05:30 PM.
        assertEquals("18 Dec 2026 05:30 PM", ((TextView) row.findViewById(R.id.fechahora)).getText().toString());

        // The row click starts DetalleEvento through the application context, so the intent is
        // read from the application shadow, not the activity's. noti "0" marks an open from the
        // list; NotificacionesTest shows "1" for one forwarded from a notification.
        row.performClick();
        Intent detalle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetalleEvento.class.getName(), detalle.getComponent().getClassName());
        assertEquals("4", detalle.getStringExtra("id"));
        assertEquals("Curso vial", detalle.getStringExtra("titulo"));
        assertEquals("0", detalle.getStringExtra("noti"));

        // the slider moves on by itself, a page every 10 s
        until(() -> slider.getCurrentItem() == 1);
    }

    @Test
    public void homeShowsServerErrors() {
        // Both endpoints return an error message. The cartelera message must appear as a toast,
        // and the slider must switch to AdapterViewPagerError.
        error("GET /galeria", "Sin imagenes", "[]");
        error("GET /cartelera", "No hay eventos", "[]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> "No hay eventos".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((ViewPager) activity.findViewById(R.id.slider)).getAdapter() instanceof AdapterViewPagerError);
    }

    @Test
    public void homeClosesItsDialogOnAnHttpErrorAndStopsTheSliderWhenClosed() {
        ok("GET /galeria", "[{'url':'http://img/1.png'}]");
        // After a 500 on the events path, the loading dialog must end up dismissed. The thread set
        // is taken before and after setup, so the difference isolates the threads the slider
        // started.
        status("GET /cartelera", 500);
        Set<Thread> before = timers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> requests("GET /cartelera").size() == 1);
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Set<Thread> slider = timers();
        slider.removeAll(before);
        assertNotEquals(0, slider.size());
        // Pausing, stopping and destroying the screen must end every slider thread it started; the
        // test waits until none is alive.
        home.pause().stop().destroy();
        until(() -> slider.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void registersTheDeviceAndKeepsItsToken() {
        // ANDROID_ID is fixed so the registration body can be compared exactly. The body carries
        // the device id, the Firebase token, the platform and the version in that order.
        // Afterwards the same token must be saved under "token" in UserDetails.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        ok("POST /api/registro", "[]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals("id_celular=abc123&token=" + token + "&app_id=ANDROID&version=T1.0", body("POST /api/registro", 1));
        until(() -> token.equals(activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("token", null)));
    }

    @Test
    public void refusedRegistrationKeepsNoToken() {
        // The main looper is drained after the refused request so any pending save has run. Even
        // then, no token may be stored.
        error("POST /api/registro", "No", "[]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        body("POST /api/registro", 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void homeButtonsAndSearchOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays: the i-th button must start the i-th screen. For
        // example, R.id.academico opens Funcionarios.
        int[] buttons = {R.id.educativo, R.id.academico, R.id.cultural};
        Class<?>[] screens = {Transito.class, Funcionarios.class, Tramites.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The beca button only shows a toast. A null next started activity proves it queued no
        // intent.
        activity.findViewById(R.id.beca).performClick();
        assertEquals("No disponible", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The settings menu item leads to the search screen, Buscar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(Buscar.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation. The listener records the last state change, so
        // the first back press can be seen to start closing the drawer (settling) instead of
        // finishing the activity. Only after the drawer is closed does back finish the activity.
        drawer.openDrawer(GravityCompat.START, false);
        final int[] state = {-1};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.onBackPressed();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]); // sliding shut
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
