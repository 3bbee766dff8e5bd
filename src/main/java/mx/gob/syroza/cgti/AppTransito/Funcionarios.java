/*
 * Loads a list of records from the server and shows them in a one-column RecyclerView. onCreate
 * sets up the toolbar and calls CargarRecycler, which shows a progress dialog and enqueues
 * ApiInterface.Funcionarios. In the callback it either toasts the server's message when the error
 * flag is set, or binds the results to an AdapterFuncionarios. Each path through the callback,
 * including an empty body, ends by dismissing the shared pDialog.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterFuncionarios;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Funcionarios extends AppCompatActivity {
    /**
     * Results of the last successful load, handed to the adapter.
     */
    List<ConnectionFeria> eventos;
    RecyclerView.LayoutManager mLayoutManager;
    Call<FeriaResponse> call;
    private View myfragmentView;
    String lugar,fecha;
    RecyclerView recyclerView;
    ProgressDialog pDialog;
    LinearLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funcionarios);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        CargarRecycler();


    }
    public void CargarRecycler() {
        // The dialog is created before the request so that both callbacks and the catch block can
        // dismiss it.
        pDialog = new ProgressDialog(Funcionarios.this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        try{
        call=ai.Funcionarios();
        call.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                Log.e("Gson",response+";"+call.toString());
                Log.e("Json",""+new Gson().toJson(response));
                if (response.body() == null) {
                    // An empty body, such as from a non-2xx status, is passed to onFailure wrapped
                    // in an HttpException, so the failure path both logs it and dismisses the
                    // dialog.
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean error =response.body().getErrorj();
                String mensaje=response.body().getMensaje();
                Log.e("Json",""+new Gson().toJson(response));
                if (error){
                    Toast.makeText(Funcionarios.this,mensaje,Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }else{
                    eventos = response.body().getResults();
                    recyclerView.clearOnChildAttachStateChangeListeners();
                    // The layout manager, decoration and adapter are set only after data arrives.
                    // A GridLayoutManager with one span lays items out as a vertical list.
                    mLayoutManager = new GridLayoutManager(Funcionarios.this, 1);
                    recyclerView.setLayoutManager(mLayoutManager);
                    // dpToPx(10) converts 10 dp to pixels for this screen's density, for example
                    // 30 px at a density of 3.0.
                    recyclerView.addItemDecoration(new Funcionarios.GridSpacingItemDecoration(1, dpToPx(10), true));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(new AdapterFuncionarios(eventos,R.layout.item_list, Funcionarios.this));
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                Log.e("Error",t.getMessage()+"");
                Log.e("Error",call.request().toString());
                pDialog.dismiss();
            }
        });}catch (Exception ex){
            Log.e("Error",ex.getMessage());
            pDialog.dismiss();
        }

    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With includeEdge, the left and right offsets split the spacing so that outer edges get
         * the full spacing and the gap between neighbouring columns also adds up to it. With this
         * screen's single span and 10 px, column is always 0, giving 10 px left, 10 px right, 10
         * px below every item, and 10 px above only the first item.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without includeEdge, outer edges get no space, and only the gaps between columns
                // and the rows after the first are spaced.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension scales by the display density, and Math.round gives the nearest whole
        // pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled; only the up button acts, and it goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;

    }
}
