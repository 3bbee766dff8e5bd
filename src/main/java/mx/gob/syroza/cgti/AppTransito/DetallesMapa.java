/*
 * Shows an image bundled in the app's assets inside a WebView, in a window shrunk to 80% of the
 * screen width and 60% of its height. Pinch zoom and on-screen zoom controls are enabled.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebView;

public class DetallesMapa extends AppCompatActivity {

    WebView WebViewForm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_mapa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a 1080×1920 screen the window becomes 864×1152 pixels; the casts truncate any
        // fraction.
        int ancho = metrics.widthPixels;
        int alto = metrics.heightPixels;
        getWindow().setLayout((int)(ancho * 0.8), (int)(alto * .6));

        WebViewForm = findViewById(R.id.webview);

        WebViewForm.getSettings().setBuiltInZoomControls(true); // permite hacer zoom al contenido web
        WebViewForm.getSettings().setDisplayZoomControls(true); // muestra las herramientas para hacer zoom

        // Together with the wide viewport, this starts the page zoomed out so the whole image
        // width fits the window.
        WebViewForm.getSettings().setLoadWithOverviewMode(true);
        WebViewForm.getSettings().setUseWideViewPort(true);

        // Transparent, so the window background shows through.
        WebViewForm.setBackgroundColor(Color.TRANSPARENT);

        // enable javascript
        WebViewForm.getSettings().setJavaScriptEnabled(true);

        // Page navigation is handled by the WebViewClient class nested in Mapa.
        WebViewForm.setWebViewClient(new Mapa.WebViewClient());
        // opens the bundled image on startup
        WebViewForm.loadUrl("file:///android_asset/notas.png");
    }
}
