/*
 * Runs an agenda search each time the buscar button is tapped, sending whatever the text field
 * holds at that moment. Each search opens a progress dialog and enqueues ApiInterfaceSAG.Buscar.
 * The callback then either fills the list with a new AdapterPreAgenda or toasts the server's
 * message. The dialog is kept in pDialog so that the callback, which runs later, can close it on
 * every outcome.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterPreAgenda;
import mx.gob.syroza.cgti.AppTransito.model.SSAGResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterfaceSAG;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Searches the agenda for the typed event text and lists the entries in AdapterPreAgenda.
 */
public class Buscar extends AppCompatActivity {
    EditText texto;
    RecyclerView recyclerView;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        texto = findViewById(R.id.texto);
        recyclerView = findViewById(R.id.recycler_view);
        // The layout manager is set once here. Each search swaps in a new adapter rather than
        // changing the old one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Button buscar = findViewById(R.id.buscar);
        buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Buscar(texto.getText().toString());
            }
        });
    }

    /**
     * Sends the text; a server error shows its mensaje as a toast.
     */
    public void Buscar(String evento) {
        // A new dialog is made for every search, and pDialog then refers to the latest one. Each
        // callback dismisses whatever pDialog holds when it runs.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Buscando...");
        pDialog.show();
        ApiInterfaceSAG ai = ApiClient.getClient().create(ApiInterfaceSAG.class);
        ai.Buscar(evento).enqueue(new Callback<SSAGResponse>() {
            @Override
            public void onResponse(Call<SSAGResponse> call, Response<SSAGResponse> response) {
                // Retrofit leaves the body null for a non-2xx status, so such a response is
                // wrapped in an HttpException and sent down the same path as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // getErrorj true means the server reports a failure. Its mensaje is shown and the
                // list from any earlier search is left as it was.
                if (response.body().getErrorj()) {
                    Toast.makeText(Buscar.this, response.body().getMensaje(), Toast.LENGTH_LONG).show();
                } else {
                    recyclerView.setAdapter(new AdapterPreAgenda(response.body().getResults(), R.layout.item_agenda, Buscar.this));
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SSAGResponse> call, Throwable t) {
                // A network error or a response with no body only closes the dialog. No message is
                // shown and the list is unchanged.
                pDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation arrow, so tapping it behaves like the
        // system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
