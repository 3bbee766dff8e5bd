/*
 * Opens the address from the "url" extra inside a WebView with built-in zoom. It uses
 * Mapa.WebViewClient, so links followed from the page also load in this same view.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows the requirements document at the "url" extra in a WebView.
 */
public class RequisitosPdf extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisitos_pdf);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        // Without this client, tapping a link in the document would hand it to an outside app
        // instead of keeping it here.
        webView.setWebViewClient(new Mapa.WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
