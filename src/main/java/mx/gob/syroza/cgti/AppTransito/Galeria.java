/*
 * Shows a two-column grid of gallery items of one type and loads further pages as the user scrolls
 * down. onCreate colours the status bar and toolbar from a value in the "UserDetails" preferences,
 * reads the type from the Intent, requests page 1 and binds it to an AdapterScroll. A scroll
 * listener then tracks isLoading, previous_total and page_number. When the user nears the end, it
 * calls performPagaination, which appends the next page to the same adapter. Cargar binds page 1
 * to an AdapterGaleria with spaced items instead, and isOnlineNet checks connectivity by pinging a
 * host.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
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
import android.widget.ProgressBar;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterGaleria;
import mx.gob.syroza.cgti.AppTransito.adapter.AdapterScroll;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Galeria extends AppCompatActivity{
    List<ConnectionFeria> eventos;
    GridLayoutManager gridLayoutManager;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    /**
     * Created once for page 1. Later pages are appended to this same instance, so
     * performPagaination needs it to be set first.
     */
    private AdapterScroll adapter;
    RecyclerView recyclerView2;
    ProgressDialog pDialog;
    ProgressBar progressBar;
    String tipo;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Counts taken from the grid on the latest scroll event.
     */
    private int pastVisibleItems,visibleItemCount,totalItemCount;
    /**
     * page_number is the last page requested, starting at 1 for the first load.
     */
    private int page_number = 1,item_count = 20;
    /**
     * True while a page is awaited. It starts true, so the first downward scroll only records the
     * current item count before any further load is allowed.
     */
    private boolean isLoading = true;
    /**
     * previous_total is the item count seen when the last load finished. view_threshould sets how
     * close to the end a scroll must come to start a load.
     */
    private int previous_total = 0,view_threshould = 20;
    private ApiInterface apiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SharedPreferences preferences = Galeria.this.getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        // The stored colour must be a decimal integer string, because parseInt is applied to it
        // below. An empty or missing value makes parseInt throw a NumberFormatException inside
        // onCreate.
        String color= preferences.getString("color","");
        // Setting the status bar colour needs API 21 or later, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Integer.parseInt(color));
        }
        setContentView(R.layout.activity_galeria);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Integer.parseInt(color));
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        Bundle extra=getIntent().getExtras();
        // The Intent must carry a "tipo" extra. It selects which gallery items the server returns
        // for every page.
        tipo =extra.getString("tipo");
        recyclerView = findViewById(R.id.recycler_view);
        gridLayoutManager = new GridLayoutManager(this,2);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so appending a page does not resize the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        String id = preferences.getString("id", "");
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
       // Page 1 is requested with the user id from preferences. The server's error flag is not
       // checked on this first response.
       ai.GetGaleria(id,tipo,"1").enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() == null) {
                    // An empty body is routed to onFailure, which hides the progress bar and
                    // leaves the grid without an adapter.
                    onFailure(call, new HttpException(response));
                    return;
                }
                eventos =response.body().getResults();
                adapter =new AdapterScroll(eventos,Galeria.this);
            recyclerView.setAdapter(adapter);
             progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount counts the laid-out children, getItemCount counts all items in the
                // adapter, and the third value is the first fully visible position.
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisibleItems = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Only downward scrolls can start a load.
                if(dy>0){
                    if(isLoading){
                        // A larger item count means the awaited page has arrived, so loading is
                        // cleared and the new total is remembered. For example, after page 1 with
                        // 20 items, the first downward scroll sees 20 > 0, sets previous_total to
                        // 20 and allows the next check.
                        if(totalItemCount>previous_total){
                            isLoading =false;
                            previous_total = totalItemCount;
                        }
                    }
                    // Loads when the number of items not on screen is within the threshold of the
                    // first visible position. For example, a total of 20 with 6 visible and first
                    // visible 0 gives 14 <= 20, so page 2 is requested at once.
                    if(!isLoading && (totalItemCount -visibleItemCount) <=
                            (pastVisibleItems +view_threshould)){
                        // page_number is increased before the request so performPagaination sends
                        // the new page. isLoading is set right after; since the callbacks run
                        // later on the main thread, this happens before either callback can reset
                        // it.
                        page_number ++;
                        performPagaination();
                        isLoading =true;
                    }
                }



            }
        });




    }
    /**
     * Appends the results for the current page_number to the existing adapter. When the server
     * flags an error, nothing is appended and only the progress bar is hidden. A failed request
     * is asked for again on the next scroll.
     */
    private void performPagaination() {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences datos= Galeria.this.getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        String id = datos.getString("id", "");
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
       // The page number is sent as a string, together with the same user id and type as the first
       // load.
       ai.GetGaleria(id,tipo,page_number+"").enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean errores=response.body().getErrorj();
                // When the server flags an error, isLoading stays true and the item count does not
                // grow, so no further page is requested afterwards.
                if(!errores){
                    eventos = response.body().getResults();
                    // addImages receives only this page's items; eventos now holds just that page,
                    // not the whole list.
                    adapter.addImages(eventos);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Undoes the increase made in onScrolled so the retry uses the same number. For
                // example, a failed page 3 leaves page_number at 2 until the next increase.
                page_number--;
                isLoading =false;
            }
        });

    }

    /**
     * Loads page 1 behind a modal progress dialog into an AdapterGaleria with spaced two-column
     * items, replacing whatever layout manager and adapter the grid had.
     */
    public void Cargar(){
        pDialog = new ProgressDialog(Galeria.this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        SharedPreferences datos= Galeria.this.getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        String id = datos.getString("id", "");
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> call= ai.GetGaleria(id,tipo,"1");
        call.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean error =response.body().getErrorj();
                // When the server flags an error, the dialog just closes and the grid is left as
                // it was.
                if (error){
                    pDialog.dismiss();
                }else{

                    eventos = response.body().getResults();
                    recyclerView.clearOnChildAttachStateChangeListeners();
                    mLayoutManager = new GridLayoutManager(Galeria.this, 2);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The adapter receives the application context rather than the activity.
                    recyclerView.setAdapter(new AdapterGaleria(eventos,R.layout.item_lugares, getApplicationContext()));
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {

                Log.e("retorna",t.getMessage()+"");
                pDialog.dismiss();
            }
        });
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

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // Example with two spans and 10 px: column 0 gets 10 left and 5 right, and column 1
            // gets 5 left and 10 right. That gives 10 px at both outer edges and 5 + 5 = 10 px
            // between the columns.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with two spans and 10 px: column 0 gets 0 left and 5 right, and
                // column 1 gets 5 left and 0 right.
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
        // applyDimension scales by the display density, and Math.round gives the nearest whole
        // pixel.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Runs one system ping and returns true only when it exits with status 0; any exception gives
     * false. waitFor blocks the calling thread until the ping ends, so a call on the main thread
     * freezes the UI for that time.
     */
    public Boolean isOnlineNet() {

        try {
            Process p = Runtime.getRuntime().exec("ping -c 1 www.google.es");

            return p.waitFor() == 0;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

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
