/*
 * Checks the three citas screens. Transito lists citas with a colour and icon per estatus_id and
 * opens Editar or a refusal dialog. AgregarCita loads types, days and the first day's hours before
 * booking. Editar sends a PUT to the cita's path. TIPOS, DIAS and HORAS are the shared replies. A
 * test overrides horas for one day by keying a reply on the body, such as "POST /api/trans/horas
 * dia=2026-12-22", which the dispatcher tries before the plain key.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CitasTest extends ApiTestBase {
    /**
     * Two types. Choosing position 1 sends tipo_id=2; with no choice, the first, id 1, is sent.
     */
    private static final String TIPOS = "[{'id':'1','nombre':'Automovilista'},{'id':'2','nombre':'Motociclista'}]";
    /**
     * Two days. The first day's hours are asked for on start with dia=2026-12-21, and choosing
     * position 1 asks again with dia=2026-12-22.
     */
    private static final String DIAS = "[{'dia':'2026-12-21'},{'dia':'2026-12-22'}]";
    /**
     * One hour, id 5, returned for any day unless a test keys another reply on that day.
     */
    private static final String HORAS = "[{'id':'5','dia':'2026-12-21','hora':'10:00'}]";
    /**
     * The four required fields, in the order their values appear in the form body.
     */
    private static final int[] CAMPOS = {R.id.nombre, R.id.apellidos, R.id.email, R.id.telefono};

    private static AlertDialog dialog(String message) {
        // Until a dialog exists, the check throws, which until() treats as not yet. A dialog with
        // another message also keeps it waiting.
        until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(message));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks guardar with each field left empty in turn: only that field gets the error. */
    private static void rejectsEachEmptyField(android.app.Activity activity) {
        // Runs four rounds, each blanking one field and filling the others with "dato" plus their
        // index. After the last round telefono is blank and the other three hold dato0, dato1 and
        // dato2, which the callers' expected bodies rely on.
        for (int empty = 0; empty < CAMPOS.length; empty++) {
            for (int i = 0; i < CAMPOS.length; i++) {
                ((EditText) activity.findViewById(CAMPOS[i])).setText(i == empty ? "" : "dato" + i);
            }
            activity.findViewById(R.id.guardar).performClick();
            for (int i = 0; i < CAMPOS.length; i++) {
                CharSequence error = ((EditText) activity.findViewById(CAMPOS[i])).getError();
                // getError() is a CharSequence, so it is compared as a string. null is expected
                // for each field that must carry no error.
                assertEquals(i == empty ? "Este campo es obligatorio" : null, error == null ? null : error.toString());
            }
        }
    }

    @Test
    public void citasListShowsStatusAndOpensEditingOrAdding() {
        // Transito reads this token and sends it as "Bearer tok".
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("acces_token", "tok").commit();
        // Three citas with estatus_id 1, 2 and 3, checked against colors and icons in that order.
        ok("GET /api/trans/citas", "[{'id':'1','nombres':'Ana','apellidos':'López','email':'ana@x.mx','telefono':'311','tramite':'Automovilista','dia':'2026-12-21','hora':'09:00','estatus_id':'1'},"
                + "{'id':'2','nombres':'Luis','apellidos':'Ruiz','email':'l@x.mx','telefono':'312','tramite':'Motociclista','dia':'2026-12-10','hora':'10:00','estatus_id':'2'},"
                + "{'id':'3','nombres':'Rosa','apellidos':'Vera','email':'r@x.mx','telefono':'313','tramite':'Reposición','dia':'2026-12-12','hora':'11:00','estatus_id':'3'}]");
        ActivityController<Transito> controller = Robolectric.buildActivity(Transito.class).setup();
        Transito transito = controller.get();
        RecyclerView list = transito.findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() == 3);
        assertEquals("Bearer tok", requests("GET /api/trans/citas").get(0).getHeader("Authorization"));
        int[] colors = {0xFF3FB6E8, 0xFF7BCB79, 0xFFE04264};
        int[] icons = {R.drawable.agendado, R.drawable.finalizado, R.drawable.cancelado};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(colors[i], ((ColorDrawable) row.findViewById(R.id.status).getBackground()).getColor());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icono)).getDrawable()).getCreatedFromResId());
        }
        View first = list.getChildAt(0);
        assertEquals("Ana López", ((TextView) first.findViewById(R.id.nombre)).getText());
        // dia and hora fill the pattern "El dia A las hora".
        assertEquals("El 2026-12-21 A las 09:00", ((TextView) first.findViewById(R.id.fechahora)).getText());

        // A cita with estatus_id 1 opens Editar, carrying its id and apellidos as extras.
        first.performClick();
        Intent editar = shadowOf(transito).getNextStartedActivity();
        assertEquals(Editar.class.getName(), editar.getComponent().getClassName());
        assertEquals("1", editar.getStringExtra("id"));
        assertEquals("López", editar.getStringExtra("apellido"));

        // Position 2 has estatus_id 3, so a dialog refuses it and no activity starts.
        list.getChildAt(2).performClick();
        dialog("La cita elegida no se puede editar.");
        assertNull(shadowOf(transito).getNextStartedActivity());

        transito.findViewById(R.id.agregar).performClick();
        assertEquals(AgregarCita.class.getName(), shadowOf(transito).getNextStartedActivity().getComponent().getClassName());
        // Coming back to the list after AgregarCita must load the citas again, hence the second
        // GET.
        controller.pause().stop().restart().start().resume();
        until(() -> requests("GET /api/trans/citas").size() == 2);
    }

    @Test
    public void bookingLoadsTypesDaysHoursAndSendsTheChosenOnes() {
        ok("GET /api/trans/tipos", TIPOS);
        ok("GET /api/trans/dias", DIAS);
        ok("POST /api/trans/horas", HORAS);
        ok("POST /api/trans/citas", "[]");
        AgregarCita cita = Robolectric.buildActivity(AgregarCita.class).setup().get();
        Spinner horas = cita.findViewById(R.id.hora);
        // One hour in the spinner means tipos, dias and the first day's horas have all been
        // answered.
        until(() -> horas.getAdapter() != null && horas.getAdapter().getCount() == 1);
        assertEquals("dia=2026-12-21", body("POST /api/trans/horas", 1));
        ((Spinner) cita.findViewById(R.id.tipo)).setSelection(1);
        ((Spinner) cita.findViewById(R.id.fecha)).setSelection(1);
        // HORAS answers both days, so hora_id is still 5 in the booking below.
        assertEquals("dia=2026-12-22", body("POST /api/trans/horas", 2));

        // Empty fields must keep the booking from being sent, as the next line checks.
        rejectsEachEmptyField(cita);
        assertTrue(requests("POST /api/trans/citas").isEmpty());
        ((EditText) cita.findViewById(R.id.telefono)).setText("311 555");
        cita.findViewById(R.id.guardar).performClick();
        // tipo_id=2 comes from type position 1 and hora_id=5 from HORAS. The space in the phone is
        // sent as %20.
        assertEquals("nombres=dato0&apellidos=dato1&email=dato2&telefono=311%20555&tipo_id=2&hora_id=5", body("POST /api/trans/citas", 1));
        dialog("Cita agregada correctamente, revisa el correo electrónico que ingresaste.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(cita::isFinishing);
    }

    @Test
    public void aTakenHourReloadsTheTypes() {
        ok("GET /api/trans/tipos", TIPOS);
        ok("GET /api/trans/dias", DIAS);
        ok("POST /api/trans/horas", HORAS);
        // A 409 makes the booking fail as a taken hour.
        status("POST /api/trans/citas", 409);
        AgregarCita cita = Robolectric.buildActivity(AgregarCita.class).setup().get();
        // Waiting for the horas request makes sure an hour is loaded before the booking.
        until(() -> requests("POST /api/trans/horas").size() == 1);
        for (int campo : CAMPOS) {
            ((EditText) cita.findViewById(campo)).setText("x");
        }
        cita.findViewById(R.id.guardar).performClick();
        // Accepting the taken-hour dialog reloads the types, so a second GET of tipos is expected.
        dialog("Ups! parece que ese horario ya no esta dispobible!.\n selecciona otro.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> requests("GET /api/trans/tipos").size() == 2);
    }

    @Test
    public void aRefusedBookingShowsTheServerMessage() {
        ok("GET /api/trans/tipos", TIPOS);
        ok("GET /api/trans/dias", DIAS);
        ok("POST /api/trans/horas", HORAS);
        error("POST /api/trans/citas", "Correo no válido", "[]");
        AgregarCita cita = Robolectric.buildActivity(AgregarCita.class).setup().get();
        until(() -> requests("POST /api/trans/horas").size() == 1);
        for (int campo : CAMPOS) {
            ((EditText) cita.findViewById(campo)).setText("x");
        }
        cita.findViewById(R.id.guardar).performClick();
        until(() -> "Correo no válido".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void httpErrorsCloseTheDialogAndLeaveNoHourOfAnotherDay() {
        // A 500 on the first load must still close the dialog the screen shows while loading.
        status("GET /api/trans/tipos", 500);
        Robolectric.buildActivity(AgregarCita.class).setup();
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ok("GET /api/trans/tipos", TIPOS);
        ok("GET /api/trans/dias", DIAS);
        ok("POST /api/trans/horas", HORAS);
        // Only the second day's request matches this key. The first day falls back to HORAS.
        status("POST /api/trans/horas dia=2026-12-22", 500);
        AgregarCita cita = Robolectric.buildActivity(AgregarCita.class).setup().get();
        Spinner horas = cita.findViewById(R.id.hora);
        until(() -> horas.getCount() == 1);
        ((Spinner) cita.findViewById(R.id.fecha)).setSelection(1);
        assertEquals("dia=2026-12-22", body("POST /api/trans/horas", 2));
        answered();
        // The failed request for the second day must clear the first day's hour rather than keep
        // it.
        assertEquals(0, horas.getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noDaysOrNoHoursAreSaid() {
        ok("GET /api/trans/tipos", TIPOS);
        error("GET /api/trans/dias", "No hay días", "[]");
        Robolectric.buildActivity(AgregarCita.class).setup();
        dialog("No hay fechas disponibles por el momento.");

        // A day without hours leaves no hour of the day before on screen or in the booking.
        ok("GET /api/trans/dias", DIAS);
        ok("POST /api/trans/horas", HORAS);
        error("POST /api/trans/horas dia=2026-12-22", "No hay horas", "[]");
        // The booking below still reaches the server, which answers 409.
        status("POST /api/trans/citas", 409);
        AgregarCita cita = Robolectric.buildActivity(AgregarCita.class).setup().get();
        Spinner horas = cita.findViewById(R.id.hora);
        until(() -> horas.getCount() == 1);
        ((Spinner) cita.findViewById(R.id.fecha)).setSelection(1);
        dialog("No hay horas disponibles para el dia elegido.");
        assertEquals(0, horas.getCount());
        for (int campo : CAMPOS) {
            ((EditText) cita.findViewById(campo)).setText("x");
        }
        cita.findViewById(R.id.guardar).performClick();
        // With no hour chosen, hora_id is null and left out, so the body ends at tipo_id=1, the
        // default first type.
        assertEquals("nombres=x&apellidos=x&email=x&telefono=x&tipo_id=1", body("POST /api/trans/citas", 1));
        dialog("Ups! parece que ese horario ya no esta dispobible!.\n selecciona otro.");
    }

    @Test
    public void editingSendsTheFieldsToTheCita() {
        // Editar builds its PUT path from the id extra, so id "7" goes to api/trans/citas/7.
        ok("PUT /api/trans/citas/7", "[]");
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), Editar.class).putExtra("id", "7").putExtra("nombre", "Ana")
                .putExtra("apellido", "López").putExtra("email", "ana@x.mx").putExtra("telefono", "311");
        Editar editar = Robolectric.buildActivity(Editar.class, extras).setup().get();
        assertEquals("López", ((EditText) editar.findViewById(R.id.apellidos)).getText().toString());

        rejectsEachEmptyField(editar);
        ((EditText) editar.findViewById(R.id.telefono)).setText("399");
        editar.findViewById(R.id.guardar).performClick();
        // Only the four fields are sent. After rejectsEachEmptyField, the first three hold dato0
        // to dato2.
        assertEquals("nombres=dato0&apellidos=dato1&email=dato2&telefono=399", body("PUT /api/trans/citas/7", 1));
        dialog("Los datos se han guardado correctamente.");
    }
}
