/*
 * Checks the agenda search screen against replies to POST /index.php/Agendas/getAgendasEvento2.
 * The typed text goes out as the evento form field. Rows show title, place and date, with label
 * colours chosen by asistegob, and tapping a row starts MainActivity with its id, evento and tipo.
 * Reused rows must drop earlier colours. An errorj reply shows the server's mensaje as a toast,
 * and an HTTP error closes the dialog.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuscarTest extends ApiTestBase {

    /**
     * Builds one result with single quotes, which ok() turns into double quotes. fecha and hora
     * are fixed, so every row's date reads "2026-12-18, 10:00".
     */
    private static String entry(String id, String asistegob, String tipo) {
        return "{'idagenda':'" + id + "','idarchivo':'0','evento':'Foro vial " + id + "','fecha':'2026-12-18','hora':'10:00',"
                + "'lugar':'Palacio','envia':'SG','asistencia':'1','asistenciatipo':'0','asistegob':'" + asistegob + "','tipo':'" + tipo + "','meinteresa':'0'}";
    }

    private Buscar search(String text) {
        Buscar buscar = Robolectric.buildActivity(Buscar.class).setup().get();
        ((EditText) buscar.findViewById(R.id.texto)).setText(text);
        buscar.findViewById(R.id.buscar).performClick();
        return buscar;
    }

    @Test
    public void resultsShowTheirLabelsInOrderAndOpenTheEntry() {
        StringBuilder more = new StringBuilder();
        // Adds ids 7 to 30, giving 30 rows. Ids 7 to 19 are NO AUDIENCIA, and ids 20 to 30, at
        // positions 19 to 29, are PENDIENTE CUMPLEAÑOS.
        for (int i = 7; i <= 30; i++) {
            more.append(',').append(i < 20 ? entry("" + i, "NO", "AUDIENCIA") : entry("" + i, "PENDIENTE", "CUMPLEAÑOS"));
        }
        ok("POST /index.php/Agendas/getAgendasEvento2", "[" + entry("1", "SIN CONFIRMAR", "AUDIENCIA") + "," + entry("2", "CANCELADO", "AUDIENCIA") + ","
                + entry("3", "SI", "AUDIENCIA") + "," + entry("4", "NO", "AUDIENCIA") + "," + entry("5", "PENDIENTE", "AUDIENCIA") + ","
                + entry("6", "PENDIENTE", "CUMPLEAÑOS") + more + "]");
        Buscar buscar = search("vial");
        assertEquals("evento=vial", body("POST /index.php/Agendas/getAgendasEvento2", 1));
        RecyclerView list = buscar.findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() > 6);
        // Background and text colour expected for rows 0 to 4, whose asistegob values are SIN
        // CONFIRMAR, CANCELADO, SI, NO and PENDIENTE in that order.
        int[][] colors = {{0xFFE9ECEF, 0xFF000000}, {0xFF777777, 0xFFFFFFFF}, {0xFF20364C, 0xFFFFFFFF}, {0xFFCE2A31, 0xFFFFFFFF}, {0xFF53BA7D, 0xFFFFFFFF}};
        for (int i = 0; i < colors.length; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvtipo);
            assertEquals(colors[i][0], ((ColorDrawable) label.getBackground()).getColor());
            assertEquals(colors[i][1], label.getCurrentTextColor());
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.thumbnail).getVisibility());
        }
        // Position 5 is id 6, the first CUMPLEAÑOS entry, so it shows its thumbnail.
        View birthday = list.getChildAt(5);
        assertEquals(View.VISIBLE, birthday.findViewById(R.id.thumbnail).getVisibility());
        assertEquals("Foro vial 6", ((TextView) birthday.findViewById(R.id.titulo)).getText());
        assertEquals("Palacio", ((TextView) birthday.findViewById(R.id.evento)).getText());
        assertEquals("2026-12-18, 10:00", ((TextView) birthday.findViewById(R.id.fechahora)).getText());

        // Position 2 is id 3, so the started intent carries "3" and "Foro vial 3".
        list.getChildAt(2).performClick();
        Intent opened = shadowOf(buscar).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("id"));
        assertEquals("Foro vial 3", opened.getStringExtra("evento"));
        assertEquals("AUDIENCIA", opened.getStringExtra("tipo"));

        // Rows scrolled into view reuse the views of the rows above, which showed other labels.
        for (int step = 0; step < 100; step++) {
            list.scrollBy(0, 100);
        }
        assertEquals(29, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only positions 19 and up are checked, because all of them are PENDIENTE CUMPLEAÑOS.
            // They must show no label background and the plain text colour, whatever the reused
            // view showed before.
            if (list.getChildAdapterPosition(row) >= 19) {
                TextView label = row.findViewById(R.id.tvtipo);
                assertEquals(View.VISIBLE, row.findViewById(R.id.thumbnail).getVisibility());
                assertEquals(null, label.getBackground());
                assertEquals(0xFF212121, label.getCurrentTextColor());
            }
        }
    }

    @Test
    public void noResultsShowTheServerMessage() {
        error("POST /index.php/Agendas/getAgendasEvento2", "No se encontraron eventos", "[]");
        search("zzz");
        until(() -> "No se encontraron eventos".equals(ShadowToast.getTextOfLatestToast()));

        status("POST /index.php/Agendas/getAgendasEvento2", 500);
        search("vial");
        // Waiting for the second request makes sure the second search was sent before answered()
        // runs its callbacks.
        body("POST /index.php/Agendas/getAgendasEvento2", 2);
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
