/*
 * Shows one image full-screen, with Picasso fetching the address from the "link" extra straight
 * into the ImageView. The toolbar's back arrow returns to the previous screen.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the full image at the "link" extra.
 */
public class FulImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ful_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        ImageView imagen = findViewById(R.id.imagen);
        // The holder drawable fills the view while the image loads, and it stays there if loading
        // fails.
        Picasso.with(this).load(getIntent().getStringExtra("link")).placeholder(R.drawable.holder).error(R.drawable.holder).into(imagen);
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
