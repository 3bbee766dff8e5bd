/*
 * Offers two buttons. One shows ExampleBottomSheetDialog over this activity, and the other starts
 * DetallesMapa. As the sheet's BottomSheetListener, the activity receives text through
 * onButtonClicked and echoes it in a short toast. The nested WebViewClient is shared with other
 * screens, such as RequisitosPdf.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

/**
 * The map section: one button opens the map sheet (ExampleBottomSheetDialog), another the notes
 * window (DetallesMapa).
 */
public class Mapa extends AppCompatActivity implements ExampleBottomSheetDialog.BottomSheetListener {

    /**
     * Keeps every link inside the WebView that shows it instead of handing it to a browser.
     */
    public static class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The address is loaded in the same view, and returning true tells the WebView the
            // navigation was handled here. As a result, no external app is asked to open the link.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);

        Button mapa = findViewById(R.id.mapa);
        mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag "mapa" identifies this sheet within the fragment manager.
                new ExampleBottomSheetDialog().show(getSupportFragmentManager(), "mapa");
            }
        });
        Button notas = findViewById(R.id.notas);
        notas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Mapa.this, DetallesMapa.class));
            }
        });
    }

    @Override
    public void onButtonClicked(String text) {
        // Shows whatever text arrives through the listener, unchanged, for a short time.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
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
