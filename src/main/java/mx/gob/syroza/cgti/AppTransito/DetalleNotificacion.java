/*
 * Shows one notification: a title, a text and an image that Picasso loads with a placeholder shown
 * while loading and on error. When the "noti" extra is "0", all three come from the intent; for
 * any other value, Init fetches the notification from the server by id behind a progress dialog.
 * The back arrow in the toolbar returns to the previous screen.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetalleNotificacion extends AppCompatActivity {
    // Defino mis variables
    String titulos;
    String detalles;
    String id;
    /**
     * Holds the "noti" extra, which decides whether the content comes from the intent or from the
     * server.
     */
    String tipo;
    // contoles
    TextView titulo;
    ImageView img;
    TextView detalle;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_notificacion);

        // Enlazar mi toolbar
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        //Result of the extras
        Bundle bundle =getIntent().getExtras();
        titulos= bundle.getString("titulo");
        detalles= bundle.getString("descripcion");
        tipo= bundle.getString("noti");
        // Enlazar mis controles
        titulo = findViewById(R.id.titulo);
        detalle = findViewById(R.id.detalle);
        img = findViewById(R.id.logo);
        // Cargar Fuentes
        Typeface banner = Typeface.createFromAsset(getAssets(),"fonts/Rubik-Bold.ttf");
        detalle.setTypeface(banner);
        titulo.setTypeface(banner);
        //Verificacion del tipo de notificacion
        if(tipo.equals("0")){
            String link = bundle.getString("link");

            titulo.setText(titulos);
            detalle.setText(detalles);
            Picasso.with(DetalleNotificacion.this).load(link).placeholder(R.drawable.holder).error(R.drawable.holder).into(img);
        }else{
            // The id extra is read only on this path because only Init needs it.
            id= bundle.getString("id");
            Init();
        }

    }

    /**
     * Loads the notification, fills the views from the first result and dismisses the progress
     * dialog on every outcome.
     */
    public void Init() {

        // prepare for a progress bar dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The request path is built from the id, so id "7" gives "api/notificacion/7".
        Call<FeriaResponse> call = apiService.GetNotificacionesid("api/notificacion/"+id);

        call.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                Log.e("Gson", response + ";" + call.toString());
                Log.e("Json", "" + new Gson().toJson(response));
                try {
                    // A null body throws here and is caught below; a true error flag shows a
                    // dialog whose button leaves this screen.
                    boolean error = response.body().getErrorj();
                    List<ConnectionFeria> resultados = response.body().getResults();

                    if (error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetalleNotificacion.this);
                        builder.setTitle("Mensaje.");
                        builder.setMessage("Algo salio mal intenta mas tarde..");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                onBackPressed();
                            }
                        });
                        builder.show();
                        pDialog.dismiss();
                    } else {

                        // Only the first result is used; an empty list throws and ends in the
                        // catch.
                        String titulo_res = resultados.get(0).getTitulo();
                        String descripcion_res = resultados.get(0).getDescripcion();
                        String link_res = resultados.get(0).getUrl();


                        titulo.setText(titulo_res);
                        detalle.setText(descripcion_res);
                        // The placeholder also covers a null or failing image address.
                        Picasso.with(DetalleNotificacion.this).load(link_res).placeholder(R.drawable.holder).error(R.drawable.holder).into(img);

                        pDialog.dismiss();

                    }
                } catch (Exception ex) {

                    // The progress dialog is dismissed before the error dialog appears, so the two
                    // never overlap.
                    pDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetalleNotificacion.this);
                    builder.setTitle("Mensaje.");
                    builder.setMessage("Algo salio mal intenta mas tarde..");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // On a network failure the progress dialog is removed and the views stay empty,
                // with no message to the user.
                Log.e("Error", t.getLocalizedMessage()+"");
                pDialog.dismiss();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Regresar a la clase anterior
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
