/*
 * Builds one tab per string in the "fechas" extra and fetches the whole cartelera once, with no
 * filter. Mostrar then narrows the fetched events to the "idLugar" extra and the selected tab's
 * text. Mostrar runs both when the events arrive and whenever a tab is selected, and it returns
 * early until both are available. Whichever happens first, the list ends up matching the current
 * tab. No progress dialog is shown, and a failed or erroneous response leaves the list empty.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterPabellon;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * One tab per date of the place idLugar. The selected tab lists the events of the cartelera held
 * at that place on that date.
 */
public class ScrollableTabsActivity extends AppCompatActivity {
    String idLugar;
    /**
     * Null until the cartelera arrives. After that it holds every event of every place, and each
     * Mostrar call filters it anew.
     */
    List<ConnectionFeria> eventos;
    TabLayout tabLayout;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        idLugar = getIntent().getStringExtra("idLugar");
        tabLayout = findViewById(R.id.tabs);
        // The "fechas" extra must be present, because the loop reads it unchecked. Each string
        // becomes a tab's text verbatim and is later matched as a prefix of an event's fecha.
        for (String fecha : getIntent().getStringArrayListExtra("fechas")) {
            tabLayout.addTab(tabLayout.newTab().setText(fecha));
        }
        // The tabs are added before this listener is registered. The automatic selection of the
        // first tab therefore triggers no Mostrar, and the first list comes from the response
        // callback instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Mostrar();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        // The whole cartelera is requested. Filtering by place and date happens locally in
        // Mostrar, so changing tabs needs no new request.
        ai.GetCartelera().enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a server error eventos stays null, so every later Mostrar returns early and
                // no list appears.
                if (!response.body().getErrorj()) {
                    eventos = response.body().getResults();
                    Mostrar();
                }
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Lists the events at this place whose date ("yyyy-MM-dd HH:mm") falls on the selected tab's
     * date. Nothing is listed before the events arrive.
     */
    private void Mostrar() {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        // With no tabs, getSelectedTabPosition returns -1 and getTabAt returns null. Before the
        // response arrives, eventos is null. In either case nothing is listed yet.
        if (eventos == null || tab == null) {
            return;
        }
        List<ConnectionFeria> lista = new ArrayList<>();
        for (ConnectionFeria evento : eventos) {
            // An event is kept only if its place id equals idLugar and its fecha begins with the
            // tab text. For a tab "D", an event at "D 18:30" matches and one on any other day does
            // not. idLugar sits on the left of equals, so the "idLugar" extra must be present.
            if (idLugar.equals(evento.getLugar().getId()) && evento.getFecha().startsWith(tab.getText().toString())) {
                lista.add(evento);
            }
        }
        // A fresh adapter replaces the previous tab's list each time, even when lista is empty, so
        // a date with no events shows a blank list.
        recyclerView.setAdapter(new AdapterPabellon(lista, R.layout.item_pabellon, this));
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
