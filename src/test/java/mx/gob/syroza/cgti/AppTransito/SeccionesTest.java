/*
 * Covers the sections reached from the home screen's drawer: the section list, the places grid,
 * per-date tabs of a place's events, the paged image gallery and the map screens. Screens share
 * state through the UserDetails preferences. A section tap writes its row colour under color, and
 * Lugares and Galeria read it back for their toolbar or status bar. gallery builds page fixtures
 * with consecutive ids, so paging can be checked by item count alone.
 */
package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class SeccionesTest extends ApiTestBase {
    /**
     * These are the same preferences the activities use. Tests write color here before building a
     * screen, and read it back after a section tap.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a JSON array of the items numbered from to to, inclusive, with id, url and thumbnail
     * derived from each number. gallery(21, 25) gives five items, ids 21 to 25, with a comma
     * before every item but the first.
     */
    private static String gallery(int from, int to) {
        StringBuilder json = new StringBuilder("[");
        for (int n = from; n <= to; n++) {
            json.append(n > from ? "," : "").append("{'id':'").append(n).append("','url':'http://img/").append(n)
                    .append(".png','thumbnail':'http://img/").append(n).append("t.png'}");
        }
        return json.append("]").toString();
    }

    @Test
    public void sectionListStoresTheColourAndOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.nav_recycler);
        // There are seven rows in a fixed order. The three parallel arrays give each row's title,
        // the screen it opens and its tipo extra, with null where none is sent. Three rows open
        // Galeria and differ only by tipo.
        assertEquals(7, sections.getChildCount());
        String[] titles = {"Licencias", "Cartelera", "Nayarit Enamora", "Ciencia y tecnología", "Galería", "Mapa", "Notificaciones"};
        Class<?>[] screens = {Transito.class, Lugares.class, Galeria.class, Galeria.class, Galeria.class, Mapa.class, Notificaciones.class};
        String[] tipos = {null, null, "nayarit", "tecnologia", "galeria", null, null};
        for (int i = 0; i < 7; i++) {
            View row = sections.getChildAt(i);
            assertEquals(titles[i], text(row, R.id.titulo));
            row.performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(tipos[i], opened.getStringExtra("tipo"));
            // After each tap, the row's background colour must already be stored under color as
            // its decimal string. Row 1 must use colornayarit.
            int color = ((ColorDrawable) row.getBackground()).getColor();
            assertEquals(String.valueOf(color), prefs.getString("color", null));
        }
        assertEquals(ContextCompat.getColor(home, R.color.colornayarit), ((ColorDrawable) sections.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void drawerItemOpensPlacesEvenBeforeAnySection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // nav_camera starts nothing, while nav_gallery opens Lugares. With no colour stored yet,
        // Lugares must fall back to colornayarit for its status bar.
        nav.getMenu().performIdentifierAction(R.id.nav_camera, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        nav.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Lugares.class.getName(), opened.getComponent().getClassName());

        ok("GET /api/lugares", "[]");
        Lugares lugares = Robolectric.buildActivity(Lugares.class, opened).setup().get();
        assertEquals(ContextCompat.getColor(home, R.color.colornayarit), lugares.getWindow().getStatusBarColor());
    }

    @Test
    public void placesGridInTheSectionColourOpensTheDatesOfAPlace() {
        // The stored colour must reach the toolbar background. Each place carries its own list of
        // dates, and tapping a tile passes the place id and those dates, as a string list, to
        // ScrollableTabsActivity.
        prefs.edit().putString("color", String.valueOf(0xFF2E86C1)).commit();
        ok("GET /api/lugares", "[{'id':'1','nombre':'Auditorio','url':'http://img/l1.png','fechas':[{'fecha':'2026-12-18'},{'fecha':'2026-12-19'}]},"
                + "{'id':'2','nombre':'Explanada','url':'http://img/l2.png','fechas':[{'fecha':'2026-12-18'}]}]");
        Lugares lugares = Robolectric.buildActivity(Lugares.class).setup().get();
        assertEquals(0xFF2E86C1, ((ColorDrawable) lugares.findViewById(R.id.toolbar).getBackground()).getColor());
        RecyclerView grid = lugares.findViewById(R.id.recycler_view);
        until(() -> grid.getChildCount() == 2);
        assertEquals("Explanada", text(grid.getChildAt(1), R.id.titulo));

        grid.getChildAt(0).performClick();
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(ScrollableTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("1", tabs.getStringExtra("idLugar"));
        assertEquals(Arrays.asList("2026-12-18", "2026-12-19"), tabs.getStringArrayListExtra("fechas"));
    }

    @Test
    public void eachDateTabListsTheEventsAtThePlaceOnThatDate() {
        // There is one tab per date. The first tab must list only place 1's events on that date,
        // two in all: Feria is excluded for being at place 2, and Plática for its later date. The
        // event name is shown in the view with id lugar. Selecting the second tab must leave
        // Plática alone in the list.
        ok("GET /cartelera", "[{'id':'1','nombre':'Curso','fecha':'2026-12-18 10:00','lugar':{'id':'1','nombre':'Auditorio'}},"
                + "{'id':'2','nombre':'Feria','fecha':'2026-12-18 17:30','lugar':{'id':'2','nombre':'Explanada'}},"
                + "{'id':'3','nombre':'Plática','fecha':'2026-12-19 09:00','lugar':{'id':'1','nombre':'Auditorio'}},"
                + "{'id':'4','nombre':'Taller','fecha':'2026-12-18 16:00','lugar':{'id':'1','nombre':'Auditorio'}}]");
        Intent extras = new Intent(app, ScrollableTabsActivity.class).putExtra("idLugar", "1")
                .putStringArrayListExtra("fechas", new ArrayList<>(Arrays.asList("2026-12-18", "2026-12-19")));
        ScrollableTabsActivity tabs = Robolectric.buildActivity(ScrollableTabsActivity.class, extras).setup().get();
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals(2, tabLayout.getTabCount());
        RecyclerView list = tabs.findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() == 2);
        assertEquals("Taller", text(list.getChildAt(1), R.id.lugar));

        tabLayout.getTabAt(1).select();
        until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.lugar).equals("Plática"));
        list.getChildAt(0).performClick();
        Intent detalle = shadowOf(app).getNextStartedActivity();
        assertEquals(DetalleEvento.class.getName(), detalle.getComponent().getClassName());
        assertEquals("3", detalle.getStringExtra("id"));

        // A 500 on a freshly built tab screen, the second cartelera request, must pass without a
        // crash.
        status("GET /cartelera", 500);
        Robolectric.buildActivity(ScrollableTabsActivity.class, extras).setup();
        body("GET /cartelera", 2);
        answered();
    }

    /**
     * The qualifier fixes the screen size, so the 200-pixel scrolls and the end of the grid are
     * reached the same way on each run.
     */
    @Test
    @Config(qualifiers = "w411dp-h600dp")
    public void galleryLoadsPagesOnScrollUntilTheLastAndOpensTheFullImage() {
        prefs.edit().putString("color", String.valueOf(0xFF8E44AD)).commit();
        // Pages are keyed by the full form body: page 1 holds 20 items, page 2 holds five, and
        // page 3 refuses. Scrolling must fetch the pages in order. Once page 3 has refused, a
        // further scroll must send no fourth request and leave 25 items.
        ok("POST /api/galerias id=&tipo=nayarit&page=1", gallery(1, 20));
        ok("POST /api/galerias id=&tipo=nayarit&page=2", gallery(21, 25));
        error("POST /api/galerias id=&tipo=nayarit&page=3", "No hay más imágenes", "[]");
        Galeria galeria = Robolectric.buildActivity(Galeria.class, new Intent(app, Galeria.class).putExtra("tipo", "nayarit")).setup().get();
        assertEquals(0xFF8E44AD, ((ColorDrawable) galeria.findViewById(R.id.toolbar).getBackground()).getColor());
        RecyclerView grid = galeria.findViewById(R.id.recycler_view);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        // Equal tops for the first two children show that the grid lays items out in two columns.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop()); // two columns

        grid.scrollBy(0, 200);
        until(() -> grid.getAdapter().getItemCount() == 25);
        grid.scrollBy(0, 200);
        until(() -> requests("POST /api/galerias").size() == 3);
        grid.scrollBy(0, 200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals(3, requests("POST /api/galerias").size());

        // Tapping a thumbnail opens FulImage with that item's full-size url as link.
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Intent full = shadowOf(galeria).getNextStartedActivity();
        assertEquals(FulImage.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("link").matches("http://img/\\d+\\.png"));
    }

    @Test
    @Config(qualifiers = "w411dp-h600dp")
    public void galleryStopsItsSpinnerOnAFailedPageAndAsksForItAgain() {
        prefs.edit().putString("color", String.valueOf(0xFF8E44AD)).commit();
        Intent tipo = new Intent(app, Galeria.class).putExtra("tipo", "nayarit");
        // First, a 500 on page 1 must hide the progress spinner. Second, page 1 loads and a scroll
        // asks for page 2, which fails as the third request overall; the spinner must hide again.
        // Once page 2 answers, another scroll must ask for it again and reach 25 items.
        status("POST /api/galerias id=&tipo=nayarit&page=1", 500);
        Galeria sinImagenes = Robolectric.buildActivity(Galeria.class, tipo).setup().get();
        body("POST /api/galerias", 1);
        answered();
        assertEquals(View.GONE, sinImagenes.findViewById(R.id.progress).getVisibility());

        ok("POST /api/galerias id=&tipo=nayarit&page=1", gallery(1, 20));
        status("POST /api/galerias id=&tipo=nayarit&page=2", 500);
        Galeria galeria = Robolectric.buildActivity(Galeria.class, tipo).setup().get();
        RecyclerView grid = galeria.findViewById(R.id.recycler_view);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        grid.scrollBy(0, 100);
        body("POST /api/galerias", 3);
        answered();
        assertEquals(View.GONE, galeria.findViewById(R.id.progress).getVisibility());

        ok("POST /api/galerias id=&tipo=nayarit&page=2", gallery(21, 25));
        grid.scrollBy(0, 100);
        until(() -> grid.getAdapter().getItemCount() == 25);
    }

    @Test
    public void mapOpensTheMapSheetAndTheNotesWindow() {
        // Clicking mapa shows the bottom sheet tagged "mapa", which loads a bundled asset image.
        // Mapa.WebViewClient must take over each link and load it in the same WebView. notas opens
        // DetallesMapa, which shows another bundled asset.
        Mapa mapa = Robolectric.buildActivity(Mapa.class).setup().get();
        mapa.findViewById(R.id.mapa).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExampleBottomSheetDialog sheet = (ExampleBottomSheetDialog) mapa.getSupportFragmentManager().findFragmentByTag("mapa");
        WebView mapView = sheet.getView().findViewById(R.id.webview);
        assertEquals("file:///android_asset/mapa_feria.jpg", shadowOf(mapView).getLastLoadedUrl());
        assertTrue(new Mapa.WebViewClient().shouldOverrideUrlLoading(mapView, "http://mapa/zona"));
        assertEquals("http://mapa/zona", shadowOf(mapView).getLastLoadedUrl());

        mapa.findViewById(R.id.notas).performClick();
        Intent notas = shadowOf(mapa).getNextStartedActivity();
        WebView notasView = Robolectric.buildActivity(DetallesMapa.class, notas).setup().get().findViewById(R.id.webview);
        assertEquals("file:///android_asset/notas.png", shadowOf(notasView).getLastLoadedUrl());
    }
}
