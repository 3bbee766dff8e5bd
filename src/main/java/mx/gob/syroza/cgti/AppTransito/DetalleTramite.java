/*
 * Shows one procedure entirely from intent extras, with no network call: its name, cost, notes and
 * requirement list. A button opens Centros with the procedure's id and name, and a toolbar menu
 * item opens RequisitosPdf with the url extra. Missing values arrive as the literal text "null",
 * and the code checks for that text rather than for a null reference.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DetalleTramite extends AppCompatActivity {
    String tramite = "";
    String observacion = "";
    String costo = "";
    String requisitos = "";
    String id = "";
    String url ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_tramite);

        Toolbar toolbar= findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        tramite = bundle.getString("tramite");
        observacion = bundle.getString("observacion");
        costo = bundle.getString("costo");
        requisitos = bundle.getString("requisitos");
        url = bundle.getString("url");
        id = bundle.getString("id");

        // A missing note arrives as the text "null"; the note is blanked and its icon hidden so no
        // empty row is left behind.
        if(observacion.equals("null")){
            observacion = "";
            ImageView img = findViewById(R.id.imageView7);
            img.setVisibility(View.GONE);
        }

        Log.e("Requisitos",id);

        // Each "null" becomes a space and each "/enter/" marker becomes a blank line, so
        // "A/enter/B" is shown as "A", an empty line, then "B".
        String contenido = requisitos.replace("null"," ").replace("/enter/", "\n\n");
        TextView txtrequisitos = findViewById(R.id.requisitos);
        TextView txttitulo = findViewById(R.id.titulo);
        // The views are reused from a shared layout: the date view shows the note, and the
        // description view shows the cost.
        TextView txtobserv = findViewById(R.id.fecha);
        TextView txtdescripcion = findViewById(R.id.descripcion);

        txtrequisitos.setText(contenido);
        txttitulo.setText(tramite);
        txtobserv.setText(observacion);
        txtdescripcion.setText(costo);


        Button verCentros=findViewById(R.id.centros);
        verCentros.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent centros=new Intent(DetalleTramite.this,Centros.class);
                centros.putExtra("id",id);
                centros.putExtra("tramite",tramite);
                startActivity(centros);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pdf, menu);
        return true;
    }

    /**
     * The pdf item opens the viewer and then falls through to the superclass, so its return value
     * is the framework default, not true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return  true;
        }else if (id == R.id.pdf) {
            Intent mainIntent = new Intent(DetalleTramite.this, RequisitosPdf.class);
            mainIntent.putExtra("url",url);
            startActivity(mainIntent);
        }
        return super.onOptionsItemSelected(item);
    }
}
