/*
 * Checks the event and notification detail screens, and the notification controls on the home
 * screen. A detail screen gets its fields in one of two ways: straight from the intent when opened
 * from a list (noti "0"), or by loading its id from the API when MainActivity forwards it
 * according to a tipo extra (noti "1"). The helpers build intents from key/value pairs and read
 * view text or the latest alert dialog message. The tests also cover slider fallbacks, absorbed
 * HTTP failures, timer threads that stop with the screen, and the switch state that is saved
 * locally and sent to the server.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Set;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterViewPagerError;
import mx.gob.syroza.cgti.AppTransito.adapter.AdapterViewPagerError2;
import mx.gob.syroza.cgti.AppTransito.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NotificacionesTest extends ApiTestBase {

    /**
     * The pairs are read two at a time, key then value, so callers pass an even count. For
     * example, ("id","4","tipo","e") yields the extras id=4 and tipo=e.
     */
    private static Intent extras(Class<?> screen, String... pairs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The message of the most recent AlertDialog. The tests poll it with until because the dialog
     * only appears after an asynchronous failure.
     */
    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eventDetailShowsItsExtrasAndImages() {
        ok("POST /galeria", "[{'url':'http://img/a.png'},{'url':'http://img/b.png'},{'url':'http://img/c.png'}]");
        // With noti "0", every field comes from the extras. lugar and descLugar are joined with a
        // blank line. The gallery request sends the event id and tipo as a form body.
        DetalleEvento detalle = Robolectric.buildActivity(DetalleEvento.class, extras(DetalleEvento.class, "id", "4", "tipo", "e",
                "noti", "0", "titulo", "Curso vial", "descripcion", "Manejo", "lugar", "Auditorio", "descLugar", "PB",
                "fecha", "18 Dec 2026 05:30 PM")).setup().get();
        assertEquals("Curso vial", text(detalle, R.id.titulo));
        assertEquals("Auditorio\n\nPB", text(detalle, R.id.lugar));
        assertEquals("18 Dec 2026 05:30 PM", text(detalle, R.id.fecha));
        assertEquals("id=4&tipo=e", body("POST /galeria", 1));
        ViewPager slider = detalle.findViewById(R.id.slider);
        // The slider fills asynchronously, so the test waits until its adapter holds the three
        // returned URLs.
        until(() -> slider.getAdapter() instanceof ViewPagerAdapter && slider.getAdapter().getCount() == 3);
    }

    @Test
    public void eventSliderFallsBackWhenTheServerHasNoImages() {
        // Two error cases. In the first, the data still has a real URL and a url extra is passed,
        // so the slider must use AdapterViewPagerError2. In the second, the URL is the string
        // 'null' and no url extra is given, so the plain AdapterViewPagerError must be used.
        error("POST /galeria", "Sin imagenes", "[{'url':'http://img/4.png'}]");
        ViewPager slider = Robolectric.buildActivity(DetalleEvento.class, extras(DetalleEvento.class, "id", "4", "tipo", "e",
                "noti", "0", "url", "http://img/4.png")).setup().get().findViewById(R.id.slider);
        until(() -> slider.getAdapter() instanceof AdapterViewPagerError2);

        error("POST /galeria", "Sin imagenes", "[{'url':'null'}]");
        ViewPager slider2 = Robolectric.buildActivity(DetalleEvento.class, extras(DetalleEvento.class, "id", "4", "tipo", "e",
                "noti", "0")).setup().get().findViewById(R.id.slider);
        until(() -> slider2.getAdapter() instanceof AdapterViewPagerError);
    }

    @Test
    public void eventSliderSurvivesAnHttpErrorAndStopsWithTheScreen() {
        // A 500 on the gallery must pass without a crash. A second screen with a good answer then
        // reveals the slider's timer threads, which destroying the screen must end.
        status("POST /galeria", 500); // borne without a crash
        Robolectric.buildActivity(DetalleEvento.class, extras(DetalleEvento.class, "id", "4", "tipo", "e", "noti", "0")).setup();
        body("POST /galeria", 1);
        answered();

        ok("POST /galeria", "[{'url':'http://img/a.png'}]");
        Set<Thread> before = timers();
        ActivityController<DetalleEvento> detalle = Robolectric.buildActivity(DetalleEvento.class,
                extras(DetalleEvento.class, "id", "4", "tipo", "e", "noti", "0")).setup();
        ViewPager slider = detalle.get().findViewById(R.id.slider);
        until(() -> slider.getAdapter() != null);
        Set<Thread> started = timers();
        started.removeAll(before);
        assertNotEquals(0, started.size());
        detalle.pause().stop().destroy();
        until(() -> started.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void eventNotificationOpensTheEventLoadedById() {
        // tipo evento makes MainActivity forward straight to DetalleEvento with noti "1". The
        // detail then loads the event by target_id, not by id: the body is id=4, not 9. Its fields
        // are then filled from EVENTO as in the list case.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                extras(MainActivity.class, "tipo", "evento", "id", "9", "target_id", "4")).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DetalleEvento.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("noti"));

        ok("POST /api/evento", MainActivityTest.EVENTO);
        ok("POST /galeria", "[{'url':'http://img/a.png'}]");
        DetalleEvento detalle = Robolectric.buildActivity(DetalleEvento.class, opened).setup().get();
        assertEquals("id=4", body("POST /api/evento", 1));
        until(() -> text(detalle, R.id.titulo).equals("Curso vial"));
        assertEquals("Manejo", text(detalle, R.id.descripcion));
        assertEquals("Auditorio\n\nPB", text(detalle, R.id.lugar));
        assertEquals("18 Dec 2026 05:30 PM", text(detalle, R.id.fecha));
    }

    @Test
    public void unknownEventOrNotificationShowsTheErrorDialog() {
        error("POST /api/evento", "No existe", "[]");
        error("POST /galeria", "No existe", "[]");
        // The id travels under tarjet_id. With both endpoints refusing, the generic error dialog
        // must show.
        Robolectric.buildActivity(DetalleEvento.class, extras(DetalleEvento.class, "noti", "1", "tarjet_id", "99", "tipo", "e")).setup();
        until(() -> latestDialogMessage().equals("Algo salio mal intenta mas tarde.."));

        // Clearing the recorded dialogs makes sure the second wait cannot pass on the dialog left
        // over from DetalleEvento.
        ShadowAlertDialog.reset();
        error("GET /api/notificacion/99", "No existe", "[]");
        Robolectric.buildActivity(DetalleNotificacion.class, extras(DetalleNotificacion.class, "noti", "1", "id", "99")).setup();
        until(() -> latestDialogMessage().equals("Algo salio mal intenta mas tarde.."));
    }

    @Test
    public void otherNotificationsOpenTheNotificationLoadedById() {
        // tipo aviso opens DetalleNotificacion, which fetches the notification with a GET on its
        // id and shows titulo and descripcion.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, extras(MainActivity.class, "tipo", "aviso", "id", "7")).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DetalleNotificacion.class.getName(), opened.getComponent().getClassName());

        ok("GET /api/notificacion/7", "[{'id':'7','titulo':'Horario','descripcion':'Abrimos a las 9','url':'http://img/7.png'}]");
        DetalleNotificacion detalle = Robolectric.buildActivity(DetalleNotificacion.class, opened).setup().get();
        until(() -> text(detalle, R.id.titulo).equals("Horario"));
        assertEquals("Abrimos a las 9", text(detalle, R.id.detalle));

        // tipo cartelera with an id must start no activity at all.
        MainActivity cartelera = Robolectric.buildActivity(MainActivity.class, extras(MainActivity.class, "tipo", "cartelera", "id", "1")).setup().get();
        assertNull(shadowOf(cartelera).getNextStartedActivity());
    }

    @Test
    public void notificationSwitchShowsSavesAndSendsItsState() {
        // With nothing saved, the switch starts checked. Each toggle writes "true" or "false"
        // under notificacion and posts the device id with status 1 or 0; unchecking sends
        // status=0, for example.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        ok("POST /api/notificaciones/status", "[]");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.notifi));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Switch toggle = sheet.findViewById(R.id.simpleSwitch);
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);
        assertEquals("false", home.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("notificacion", null));
        assertEquals("id_celular=abc123&status=0", body("POST /api/notificaciones/status", 1));
        toggle.setChecked(true);
        assertEquals("id_celular=abc123&status=1", body("POST /api/notificaciones/status", 2));

        // A saved "false" must make a newly opened sheet show the switch off.
        home.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("notificacion", "false").commit();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.notifi));
        Switch saved = ShadowDialog.getLatestDialog().findViewById(R.id.simpleSwitch);
        assertFalse(saved.isChecked());

        // Toggling while the server answers 500 must not crash.
        status("POST /api/notificaciones/status", 500); // borne without a crash
        saved.setChecked(true);
        answered();
    }

    @Test
    public void notificationListOpensATappedNotification() {
        // Each item carries url and thumb. Tapping the second row must open DetalleNotificacion
        // with noti "0", its own title and description, and url passed as link. The detail can
        // then show them without a request.
        ok("GET /api/notificaciones", "[{'id':'1','titulo':'Horario','descripcion':'Abrimos a las 9','url':'http://img/1.png','thumb':'http://img/1t.png'},"
                + "{'id':'2','titulo':'Citas','descripcion':'Nuevas fechas','url':'http://img/2.png','thumb':'http://img/2t.png'}]");
        Notificaciones lista = Robolectric.buildActivity(Notificaciones.class).setup().get();
        RecyclerView recycler = lista.findViewById(R.id.recycler_view);
        until(() -> recycler.getChildCount() == 2);
        assertEquals("Citas", ((TextView) recycler.getChildAt(1).findViewById(R.id.titulo)).getText());

        recycler.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("0", opened.getStringExtra("noti"));
        DetalleNotificacion detalle = Robolectric.buildActivity(DetalleNotificacion.class, opened).setup().get();
        assertEquals("Citas", text(detalle, R.id.titulo));
        assertEquals("Nuevas fechas", text(detalle, R.id.detalle));
        assertEquals("http://img/2.png", opened.getStringExtra("link"));
    }
}
