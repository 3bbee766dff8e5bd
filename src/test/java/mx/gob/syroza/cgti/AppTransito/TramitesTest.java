/*
 * Checks the procedures and officials screens: lists filled from the API, a tapped procedure
 * opening DetalleTramite, that screen's formatting and its links to the centres list and the
 * document viewer, and how each list screen handles an HTTP failure. Each list screen is built
 * after its path is primed. Rows arrive asynchronously, so the test waits for them with until.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TramitesTest extends ApiTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds DetalleTramite extras for one fixed procedure. Only observacion varies, so the same
     * intent can check both a real note and the literal "null".
     */
    private static Intent detalle(String observacion) {
        return new Intent(RuntimeEnvironment.getApplication(), DetalleTramite.class).putExtra("tramite", "Licencia")
                .putExtra("observacion", observacion).putExtra("costo", "$850").putExtra("id", "1")
                .putExtra("requisitos", "INE/enter/Comprobante null").putExtra("url", "http://docs/1");
    }

    @Test
    public void officialsAreListedAndAnErrorIsToasted() {
        // Each row maps nombre to titulo, puesto to evento with a trailing semicolon, email to
        // fechahora and telefono to tel. An error answer must show its message as a toast.
        ok("GET /api/funcionarios", "[{'nombre':'Laura Medina','puesto':'Directora','email':'dir@x.mx','telefono':'311 1','foto':'http://img/f.png'}]");
        RecyclerView list = Robolectric.buildActivity(Funcionarios.class).setup().get().findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Laura Medina", text(row, R.id.titulo));
        assertEquals("Directora;", text(row, R.id.evento));
        assertEquals("dir@x.mx", text(row, R.id.fechahora));
        assertEquals("311 1", text(row, R.id.tel));

        error("GET /api/funcionarios", "Sin funcionarios", "[]");
        Robolectric.buildActivity(Funcionarios.class).setup();
        until(() -> "Sin funcionarios".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTappedProcedureOpensItsDetail() {
        // Each row is a plain TextView holding the procedure name. Tapping the second row passes
        // all its fields as extras, and the /enter/ markers in requisitos are passed on unchanged.
        ok("GET /api/tramites", "[{'id':'1','tramite':'Automovilista','observacion':'null','costo':'$850','requisitos':'INE','url':'http://docs/1'},"
                + "{'id':'2','tramite':'Motociclista','observacion':'Llegar antes','costo':'$650','requisitos':'INE/enter/Curso','url':'http://docs/2'}]");
        Tramites tramites = Robolectric.buildActivity(Tramites.class).setup().get();
        ListView lista = tramites.findViewById(R.id.lista);
        until(() -> lista.getAdapter() != null && lista.getChildCount() == 2);
        assertEquals("Motociclista", ((TextView) lista.getChildAt(1)).getText());
        shadowOf(lista).performItemClick(1);
        Intent opened = shadowOf(tramites).getNextStartedActivity();
        assertEquals(DetalleTramite.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        assertEquals("Llegar antes", opened.getStringExtra("observacion"));
        assertEquals("INE/enter/Curso", opened.getStringExtra("requisitos"));
        assertEquals("http://docs/2", opened.getStringExtra("url"));
    }

    @Test
    public void procedureDetailFormatsRequirementsAndOpensCentresAndDocument() {
        DetalleTramite detalle = Robolectric.buildActivity(DetalleTramite.class, detalle("Llegar antes")).setup().get();
        // Each /enter/ marker becomes a blank line and the word null becomes a space, so
        // "INE/enter/Comprobante null" reads "INE\n\nComprobante  ". observacion fills the fecha
        // view, and imageView7 shows when there is an observation.
        assertEquals("INE\n\nComprobante  ", text(detalle.getWindow().getDecorView(), R.id.requisitos));
        assertEquals("Llegar antes", text(detalle.getWindow().getDecorView(), R.id.fecha));
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.imageView7).getVisibility());

        // centros opens Centros with the procedure's id and name. The pdf menu item opens
        // RequisitosPdf, whose WebView loads the url extra.
        detalle.findViewById(R.id.centros).performClick();
        Intent centros = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Centros.class.getName(), centros.getComponent().getClassName());
        assertEquals("1", centros.getStringExtra("id"));
        assertEquals("Licencia", centros.getStringExtra("tramite"));

        detalle.onOptionsItemSelected(new RoboMenuItem(R.id.pdf));
        Intent pdf = shadowOf(detalle).getNextStartedActivity();
        assertEquals(RequisitosPdf.class.getName(), pdf.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(RequisitosPdf.class, pdf).setup().get().findViewById(R.id.webview);
        assertEquals("http://docs/1", shadowOf(web).getLastLoadedUrl());

        // A literal "null" observation blanks fecha and hides imageView7.
        DetalleTramite sinObservacion = Robolectric.buildActivity(DetalleTramite.class, detalle("null")).setup().get();
        assertEquals("", text(sinObservacion.getWindow().getDecorView(), R.id.fecha));
        assertEquals(View.GONE, sinObservacion.findViewById(R.id.imageView7).getVisibility());
    }

    @Test
    public void centresOfTheProcedureAreListed() {
        // The toolbar title comes from the tramite extra, and the id extra is part of the request
        // path. Each row shows municipio in titulo and domicilio in the view with id municipio.
        ok("GET /api/tramites/3/centros", "[{'municipio':'Tepic','domicilio':'Av. México 100'},{'municipio':'Xalisco','domicilio':'Juárez 2'}]");
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), Centros.class).putExtra("id", "3").putExtra("tramite", "Reposición");
        Centros centros = Robolectric.buildActivity(Centros.class, extras).setup().get();
        assertEquals("Reposición", ((Toolbar) centros.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = centros.findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() == 2);
        assertEquals("Xalisco", text(list.getChildAt(1), R.id.titulo));
        assertEquals("Juárez 2", text(list.getChildAt(1), R.id.municipio));
    }

    @Test
    public void listScreensCloseTheirDialogOnAnHttpError() {
        // paths and screens are parallel arrays. Every screen gets the same id and tramite extras,
        // which Centros needs for its path. After a 500 on its path, each screen must have
        // dismissed its loading dialog; the screen's name labels a failing assertion.
        String[] paths = {"GET /api/funcionarios", "GET /api/lugares", "GET /api/trans/citas", "GET /api/tramites",
                "GET /api/notificaciones", "GET /api/tramites/3/centros"};
        Class<?>[] screens = {Funcionarios.class, Lugares.class, Transito.class, Tramites.class, Notificaciones.class, Centros.class};
        for (int i = 0; i < screens.length; i++) {
            status(paths[i], 500);
            Intent extras = new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtra("id", "3").putExtra("tramite", "Reposición");
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), extras).setup();
            body(paths[i], 1);
            answered();
            assertFalse(screens[i].getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
