/*
 * CargarRecycler is the single loading path: onCreate calls it once, and onRestart calls it again
 * each time the screen returns to the front. Each load opens its own progress dialog, reads the
 * token, and enqueues GetCitas. The callback closes the dialog after listing the results or
 * toasting the server's message. The agregar button only starts AgregarCita; any new booking shows
 * up through the reload in onRestart.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterCitas;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the appointments (citas) in AdapterCitas, with a button that books a new one. The list
 * loads again whenever the screen comes back to the front, so a booking or an edit shows.
 */
public class Transito extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transito);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Button agregar = findViewById(R.id.agregar);
        agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited here. The list refreshes through onRestart when this screen
                // is shown again.
                startActivity(new Intent(Transito.this, AgregarCita.class));
            }
        });
        CargarRecycler();
    }

    /**
     * Requests the citas with the stored token as a Bearer Authorization value, as AgregarCita
     * does. A server error shows its mensaje as a toast.
     */
    public void CargarRecycler() {
        // A new dialog is made on every load, and the callback dismisses whatever pDialog holds
        // when it runs.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        // The token is read again on every load, so a token stored after this screen opened is
        // used on the next refresh. The key must match exactly the one the token is saved under.
        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String auth = "Bearer " + prefs.getString("acces_token", "");

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        ai.GetCitas(auth).enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                // A response with no body is handed to onFailure as an HttpException, so it ends
                // the same way as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a server error its mensaje is toasted, and the list shown before, if any,
                // stays in place.
                if (response.body().getErrorj()) {
                    Toast.makeText(Transito.this, response.body().getMensaje(), Toast.LENGTH_LONG).show();
                } else {
                    recyclerView.setAdapter(new AdapterCitas(response.body().getResults(), R.layout.item_citas, Transito.this));
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // Only the dialog is closed. The previous list, if any, remains.
                pDialog.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CargarRecycler();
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
