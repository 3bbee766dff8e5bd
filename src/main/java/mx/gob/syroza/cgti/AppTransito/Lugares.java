/*
 * Fetches a list of places from the REST API and shows them as a two-column card grid, with the
 * status bar and toolbar tinted by a color kept in the "UserDetails" preferences. onCreate applies
 * the color, inflates the layout and binds recyclerView, then calls Cargar; that order matters
 * because Cargar's callback configures recyclerView. Cargar shows a progress dialog and enqueues
 * the request, and the Retrofit callback, delivered on the main thread on Android, either toasts
 * the server's message or installs the grid. Each path of the callback dismisses the dialog.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterLugares;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFecha;
import mx.gob.syroza.cgti.AppTransito.model.FechaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterfaceLugar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Lugares extends AppCompatActivity{

    /**
     * Results of the last successful request, handed to AdapterLugares as the grid's data.
     */
    List<ConnectionFecha> eventos;
    ProgressDialog pDialog;
    private CoordinatorLayout coordinatorLayout;

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // The stored color must be a decimal integer string, because both the status bar and the
        // toolbar pass it through Integer.parseInt. Opened from the drawer before any section was
        // tapped, the Cartelera section's color is used.
        String color = prefs.getString("color",ContextCompat.getColor(this, R.color.colornayarit)+"");
        Log.e("color", color);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar and get only the tinted toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Integer.parseInt(color));
        }

        setContentView(R.layout.activity_lugares);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setBackgroundColor(Integer.parseInt(color));
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycler_view);
        Cargar();
    }

    public void Cargar(){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();

        ApiInterfaceLugar apiInterface = ApiClient.getClient().create(ApiInterfaceLugar.class);
            Call<FechaResponse> call = apiInterface.GetLugares();
            call.enqueue(new Callback<FechaResponse>() {
                @Override
                public void onResponse(Call<FechaResponse> call, Response<FechaResponse> response) {
                    Log.e("Gson", response + ";" + call.toString());
                    Log.e("Json", "" + new Gson().toJson(response));

                    // A missing body (a non-2xx status or an empty reply) is passed to onFailure
                    // wrapped in an HttpException, so that path logs it and dismisses the dialog
                    // instead of getErrorj throwing on null.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The server reports its own failures in the body: when errorj is true,
                    // mensaje is shown as a long toast and no grid is built.
                    boolean error = response.body().getErrorj();
                    String msg = response.body().getMensaje();

                    if(error) {
                        Toast.makeText(Lugares.this, msg, Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } else {
                        eventos = response.body().getResults();

                        recyclerView.clearOnChildAttachStateChangeListeners();
                        mLayoutManager = new GridLayoutManager(Lugares.this, 2);
                        recyclerView.setLayoutManager(mLayoutManager);
                        // Two columns to match the GridLayoutManager span, with 10 dp spacing
                        // converted to pixels and the outer edges padded too.
                        recyclerView.addItemDecoration(new Lugares.GridSpacingItemDecoration(2, dpToPx(10), true));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(new AdapterLugares(eventos, R.layout.item_lugares, getApplicationContext()));
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<FechaResponse> call, Throwable t) {
                    Log.e("retorna", t.getMessage()+"");
                    pDialog.dismiss();
                }
            });
    }

    /**
     * Pads each grid cell so that columns get equal width and even gaps. With includeEdge, each
     * cell's left plus right adds up to one spacing and the outer edges get a full spacing;
     * without it, the outer edges get none. Example with spanCount 2 and spacing 30 px: column 0
     * gets left 30 and right 15, and column 1 gets left 15 and right 30, so the middle gap is 30.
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

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row (positions 0 to spanCount-1) gets top padding, because every
                // item already leaves a spacing below itself.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spanCount 2 and spacing 30: column 0 gets left 0 and right
                // 15, and column 1 gets left 15 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    // Convert dp to pixel
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension scales by display density and Math.round gives whole pixels: 10 dp at
        // density 3.0 is 30 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Runs one ping to a public host as a system process and blocks the calling thread until it
     * exits. Exit status 0 gives true; any exception, including an interrupt while waiting, is
     * printed and yields false.
     */
    public Boolean isOnlineNet() {
        try {
            Process p = Runtime.getRuntime().exec("ping -c 1 www.google.es");
            return p.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The toolbar's navigation icon arrives as android.R.id.home and goes back like the system
     * back button. Every item, handled or not, is reported as consumed, so the superclass never
     * sees it.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Check for the "up" button press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }
}
