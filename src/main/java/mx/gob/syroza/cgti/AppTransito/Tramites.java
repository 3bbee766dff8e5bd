/*
 * Fetches the procedures when the screen is created and shows only their names in a plain ListView
 * through an ArrayAdapter. The full records are kept in tramites, because a tap reports nothing
 * but a row position. That position is used to look up the record and pass six of its fields as
 * extras to DetalleTramite.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the procedures (trámites) by name. A tap opens DetalleTramite with the procedure's fields.
 */
public class Tramites extends AppCompatActivity {
    /**
     * Assigned only on a successful response, right before the rows are created. Any row that can
     * be tapped therefore finds this list filled.
     */
    List<ConnectionFeria> tramites;
    ListView lista;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tramites);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        lista = findViewById(R.id.lista);
        // The listener is registered before Cargar runs, so it is already in place when the rows
        // appear.
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tramites directly. This works because the names shown were
                // built from tramites in the same order, one name per record.
                ConnectionFeria tramite = tramites.get(position);
                Intent intent = new Intent(Tramites.this, DetalleTramite.class);
                // These extra keys are the ones DetalleTramite must read. Renaming a key on one
                // side breaks the other.
                intent.putExtra("tramite", tramite.getTramite());
                intent.putExtra("observacion", tramite.getObservacion());
                intent.putExtra("costo", tramite.getCosto());
                intent.putExtra("requisitos", tramite.getRequisitos());
                intent.putExtra("url", tramite.getUrl());
                intent.putExtra("id", tramite.getId());
                startActivity(intent);
            }
        });
        Cargar();
    }

    /**
     * Loads the procedures; a server error shows its mensaje as a toast.
     */
    public void Cargar() {
        // A new dialog is made on every call, and the callback dismisses whichever one pDialog
        // holds when it runs.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        ai.Tramites().enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                // A response with no body is routed to onFailure as an HttpException, the same way
                // as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a server error its mensaje is toasted, and both tramites and the list keep
                // their earlier state.
                if (response.body().getErrorj()) {
                    Toast.makeText(Tramites.this, response.body().getMensaje(), Toast.LENGTH_LONG).show();
                } else {
                    tramites = response.body().getResults();
                    List<String> nombres = new ArrayList<>();
                    // One name per record, in list order. This keeps row positions aligned with
                    // the indexes of tramites.
                    for (ConnectionFeria tramite : tramites) {
                        nombres.add(tramite.getTramite());
                    }
                    // This ArrayAdapter constructor needs item_spinner to be a layout whose root
                    // is a single TextView, which receives each name.
                    lista.setAdapter(new ArrayAdapter<String>(Tramites.this, R.layout.item_spinner, nombres));
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // Only the dialog is closed; the list stays as it was.
                pDialog.dismiss();
            }
        });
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
