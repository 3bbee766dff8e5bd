/*
 * Loads the centres as soon as the screen is created, passing the "id" extra to
 * ApiInterface.Centros and listing the results in AdapterCentros. A progress dialog is shown
 * before the request is enqueued, and the callback closes it on every outcome.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterCentros;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the centres that attend the procedure whose id and name arrive as extras, titled with
 * the procedure.
 */
public class Centros extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centros);
        // The screen must be started with both the "tramite" and "id" extras, since getExtras is
        // read without a check.
        Bundle extra = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(extra.getString("tramite"));
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        // The request runs off the main thread. On Android, Retrofit delivers the callback back on
        // the main thread, so the views can be touched directly inside it.
        ai.Centros(extra.getString("id")).enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                // No body means a non-2xx status. It is passed to onFailure wrapped in an
                // HttpException, so both error kinds end the same way.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A server-side error toasts its mensaje and leaves the list empty, because no
                // adapter is ever set.
                if (response.body().getErrorj()) {
                    Toast.makeText(Centros.this, response.body().getMensaje(), Toast.LENGTH_LONG).show();
                } else {
                    recyclerView.setAdapter(new AdapterCentros(response.body().getResults(), R.layout.item_centros, Centros.this));
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // Failures only close the dialog, and the list stays empty.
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
