/*
 * Home screen: routes an incoming push notification to its detail screen, fills the navigation
 * drawer, registers the device's push token with the server, and loads a banner slider and an
 * activity list. The two loads are chained: CargarRecycler's response, in either branch, starts
 * the ten-second auto-advance timer and only then calls CargarEventos, so if the first request
 * fails nothing else loads. The "UserDetails" preferences hold the confirmed token and the
 * "notificacion" switch state, and that state is also sent to the server whenever it changes.
 * onDestroy cancels the slider timer that setupAutoPager leaves running.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterActividadesList;
import mx.gob.syroza.cgti.AppTransito.adapter.AdapterViewPagerError;
import mx.gob.syroza.cgti.AppTransito.adapter.NavigationAdapter;
import mx.gob.syroza.cgti.AppTransito.adapter.ViewPagerAdapter;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Page the slider moves to on the next tick; it is increased after each move and reset to 0 at
     * Integer.MAX_VALUE instead of overflowing.
     */
    private int currentPage = 0;
    /**
     * Slider items from the Cartelera request; eventos2 holds the list items from GetCartelera.
     */
    List<ConnectionFeria> eventos;
    List<ConnectionFeria> eventos2;
    ProgressDialog pDialog;
    private CoordinatorLayout coordinatorLayout;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    RecyclerView navRecyclerView;
    NavigationAdapter adapter;
    ViewPager viewPager;
    LinearLayoutManager layoutManager;
    /**
     * Drawer entries, filled once by initArray before being handed to NavigationAdapter.
     */
    ArrayList<NavigationDataModel> arrayList = new ArrayList<NavigationDataModel>();
    String tipo;
    SwipeRefreshLayout swipeLayout;
    /**
     * Holds the request last started by CargarEventos.
     */
    Call<FeriaResponse> call;
    /**
     * Set by setupAutoPager and cancelled in onDestroy; it is null until the first slider response
     * arrives.
     */
    Timer swipeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Transito Estatal Nayarit");


        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.slider);
        Bundle extras = getIntent().getExtras();

        // When extras exist, "tipo" must be present, because tipo.equals would throw on null.
        // "evento" opens DetalleEvento, "cartelera" stays on this screen, and any other value
        // opens DetalleNotificacion with the same id.
        if (extras != null) {
            tipo = extras.getString("tipo");
            String id = extras.getString("id");

            if(tipo.equals("evento") || tipo.equals("cartelera")){
                if(tipo.equals("evento")){

                    // The target id is forwarded under the key "tarjet_id", spelled as given, so
                    // the receiver must read that exact key; tipo "e" and noti "1" go with it.
                    String target_id = extras.getString("target_id");
                    Log.e("tarjet_id", target_id);

                    Intent bus = new Intent(this, DetalleEvento.class);
                    bus.putExtra("tarjet_id", target_id);
                    bus.putExtra("tipo", "e");
                    bus.putExtra("noti", "1");
                    bus.putExtra("id", id);

                    startActivity(bus);
                }else if (tipo.equals("cartelera")){
                }

            }else{
                Intent bus = new Intent(this, DetalleNotificacion.class);
                bus.putExtra("noti", "1");
                bus.putExtra("id", id);

                startActivity(bus);
            }

        } else {
            Log.e("Click: ", "NULL");
        }

        recyclerView = findViewById(R.id.recycler_view);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Fills arrayList with the seven drawer entries before NavigationAdapter is built over it.
        initArray();
        navRecyclerView = findViewById(R.id.nav_recycler);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NavigationAdapter(arrayList, this);
        navRecyclerView.setAdapter(adapter);

        // ANDROID_ID identifies this device to the server, both here for token registration and in
        // Notificacion.
        final String android_id = Settings.Secure.getString(getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("id celular", android_id + " Token: " + FirebaseInstanceId.getInstance().getToken() );

        // getToken can return null before Firebase has issued a token. The resulting
        // NullPointerException on isEmpty lands in the catch, so registration is skipped and only
        // logged; an empty token is skipped as well.
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.e("id celular", android_id + " Token: " + token );

            if(!token.isEmpty()) {
               Registrar(android_id, token);
            }
        } catch (Exception e){
            Log.e("no hay token", e.getMessage()+"");
        }

        CargarRecycler();
    }

    /**
     * Adds seven drawer entries, each pairing an icon, a title and a color int that
     * ContextCompat.getColor resolves from the color resources.
     */
    private  void  initArray(){
        NavigationDataModel model = new NavigationDataModel();
        model.setColor(ContextCompat.getColor(this, R.color.colorgaleria));
        model.setIcon(R.drawable.transito);
        model.setTitle("Licencias");
        arrayList.add(model);

        model =  new NavigationDataModel();
        model.setIcon(R.drawable.cartelera);
        model.setColor(ContextCompat.getColor(this,R.color.colornayarit));
        model.setTitle("Cartelera");
        arrayList.add(model);

        model =  new NavigationDataModel();
        model.setIcon(R.drawable.nayarit);
        model.setColor(ContextCompat.getColor(this,R.color.colorlienzo));
        model.setTitle("Nayarit Enamora");
        arrayList.add(model);

        model =  new NavigationDataModel();
        model.setColor(ContextCompat.getColor(this,R.color.colorcartelera));
        model.setIcon(R.drawable.tecnologia);
        model.setTitle("Ciencia y tecnología");
        arrayList.add(model);

        model =  new NavigationDataModel();
        model.setColor(ContextCompat.getColor(this,R.color.colorlicencia));
        model.setIcon(R.drawable.galeria);
        model.setTitle("Galería");
        arrayList.add(model);

        model =  new NavigationDataModel();
        model.setColor(ContextCompat.getColor(this,R.color.colortec));
        model.setIcon(R.drawable.mapa);
        model.setTitle("Mapa");
        arrayList.add(model);

        model =  new NavigationDataModel();
        model.setColor(ContextCompat.getColor(this,R.color.colorlnotificacion));
        model.setIcon(R.drawable.noti);
        model.setTitle("Notificaciones");
        arrayList.add(model);
    }

    /**
     * Registers the push token with the server, together with the fixed app id "ANDROID" and
     * version "T1.0". The token is stored under "token" only when the server answers with errorj
     * false. A null body throws inside the try and is ignored, like a network failure, so nothing
     * is stored in either case; commit writes synchronously.
     */
    public void Registrar(String id_celular, final String token){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            final String app_id = "ANDROID";
            final String version = "T1.0";

            Call<FeriaResponse> call = apiInterface.Registro(id_celular,token, app_id, version);
            call.enqueue(new Callback<FeriaResponse>() {
                @Override
                public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                    try {
                        boolean error = response.body().getErrorj();

                        if (!error) {
                            SharedPreferences.Editor editor = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                            editor.putString("token", token);
                            editor.commit();
                        }
                    } catch (Exception v){

                    }
                }

                @Override
                public void onFailure(Call<FeriaResponse> call, Throwable t) {
                }
            });

    }

    /**
     * Loads the slider. A server-side error shows AdapterViewPagerError's placeholder pages
     * instead of results, and both branches then start the auto pager and load the list. Any
     * exception in the handler, such as one from a null body, is swallowed, so neither the timer
     * nor the list starts; a transport failure is only logged.
     */
    public void CargarRecycler(){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> call = apiInterface.Cartelera();
        call.enqueue(new Callback<FeriaResponse>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                try {
                    boolean error = response.body().getErrorj();

                    if (error) {
                        viewPager.setAdapter(new AdapterViewPagerError(MainActivity.this));
                        setupAutoPager();
                        CargarEventos();
                    } else {
                        eventos = response.body().getResults();

                        viewPager.setAdapter(new ViewPagerAdapter(MainActivity.this, eventos));
                        setupAutoPager();
                        CargarEventos();
                    }
                }catch (Exception v){

                }

            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                Log.e("Error list", t.getLocalizedMessage()+"");
            }
        });
    }

    /**
     * Advances the slider every 10 seconds, the first time after 10 seconds. Timer runs its task
     * on a background thread, so the task posts to a Handler bound to the looper of the thread
     * that calls this method (the main thread, from the Retrofit callback), where the ViewPager
     * may be changed.
     */
    private void setupAutoPager() {
        final Handler handler =  new Handler();

        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // The first tick shows page 0, and each later tick goes one page further;
                // ViewPager clamps an index past the adapter's last page to that page.
                viewPager.setCurrentItem(currentPage, true);
                if (currentPage == Integer.MAX_VALUE) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 10000, 10000);
    }

    @Override
    protected void onDestroy() {
        // The slider's timer would otherwise keep ticking and hold this screen after it is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a progress dialog and loads the activity list. The dialog is dismissed on a server
     * error, on success, on a failed request, or on an exception while building the call.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void CargarEventos(){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        try {
                // Kept in the call field; inside the callback, the call parameter shadows it.
                call = apiInterface.GetCartelera();

            call.enqueue(new Callback<FeriaResponse>() {
                @Override
                public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                    // A missing body goes to onFailure wrapped in an HttpException, so the dialog
                    // is dismissed there instead of getErrorj throwing on null.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    boolean error = response.body().getErrorj();
                    String msg = response.body().getMessage();

                    if (error) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } else {
                        eventos2 = response.body().getResults();

                        recyclerView.clearOnChildAttachStateChangeListeners();
                        // With one column, the decoration below gives every card spacing on its
                        // left, right and bottom, and the first card spacing on top too; at 30 px
                        // spacing, each card has 30 px on the left and right.
                        mLayoutManager = new GridLayoutManager(MainActivity.this, 1);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(new AdapterActividadesList(eventos2, R.layout.item_list, getApplicationContext()));
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<FeriaResponse> call, Throwable t) {
                    pDialog.dismiss();
                }
            });
        } catch (Exception v){
            pDialog.dismiss();
        }

    }

    /**
     * Spaces grid cells evenly. With includeEdge, each cell's left plus right equals one spacing
     * between columns and a full spacing at the outer edges, and only the first row gets top
     * padding. Here it is used with a single column, where column is always 0 and both sides get
     * the full spacing.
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
                // Example with spanCount 2 and spacing 30: column 0 gets left 30 and right 15, and
                // column 1 gets left 15 and right 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 and the inner gap is still one spacing:
                // with 2 columns and spacing 30, column 0 gets right 15 and column 1 gets left 15.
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
        // 10 dp becomes 30 px at density 3.0; rounding gives a whole pixel count.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Public with a single View parameter, the signature an android:onClick attribute in a layout
     * requires. This one opens Transito, and Academico and Cultural below follow the same form to
     * open Funcionarios and Tramites.
     */
    public void Educativo(View v){
        Intent intent = new Intent(this, Transito.class);
        startActivity(intent);
    }

    public void Academico(View v){
        Intent intent = new Intent(this, Funcionarios.class);
        startActivity(intent);
    }

    public void Cultural(View v){
        Intent intent = new Intent(this, Tramites.class);
        startActivity(intent);
    }

    /**
     * Same click signature; this section only reports that it is unavailable.
     */
    public void Beca(View v){
        Toast.makeText(this, "No disponible", Toast.LENGTH_LONG).show();
    }

    /**
     * Back first closes an open drawer, and it leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The shared main menu holds these four items, which are hidden on this screen. findItem
        // returns null for an id the menu lacks, so each id must exist in R.menu.main.
        MenuItem item = menu.findItem(R.id.sesion);
        item.setVisible(false);

        MenuItem item1 = menu.findItem(R.id.pdf);
        item1.setVisible(false);

        MenuItem item2 = menu.findItem(R.id.settings);
        item2.setVisible(false);

        MenuItem item3 = menu.findItem(R.id.recovery);
        item3.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, Buscar.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.notifi){

            Log.e("Item", "setting");
            SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            // A missing preference counts as enabled: the switch starts on unless something other
            // than "true" has been stored.
            String notificacion = prefs.getString("notificacion","true");

            View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
            Switch mySwitch = view.findViewById(R.id.simpleSwitch);
            if (notificacion.equals("true")){
                mySwitch.setChecked(true);
            }else {
                mySwitch.setChecked(false);
            }

            // The checked state is set before the listener is attached, so loading it neither
            // writes the preference nor calls the server.
            mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Either way, the state is stored as the string "true" or "false" and sent to
                    // the server as "1" or "0".
                    if(isChecked){
                        Toast.makeText(MainActivity.this, "The Switch is " + isChecked, Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor  editor = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        editor.putString("notificacion", isChecked+"");
                        editor.commit();
                        Notificacion("1");
                    }else {
                        Toast.makeText(MainActivity.this, "The Switch is " + isChecked, Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor  editor = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        editor.putString("notificacion", isChecked+"");
                        editor.commit();
                        Notificacion("0");
                    }
                }
            });

            // A new bottom sheet is built each time this item is tapped.
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(view);
            dialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends this device's ANDROID_ID and status "1" or "0". The reply is read but not acted on,
     * and failures are ignored, so the locally stored switch state stands whatever the outcome.
     */
    public void Notificacion(String status){
        final String android_id = Settings.Secure.getString(getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> call = apiInterface.NotificacionStatus(android_id,status);
        call.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() != null) {
                    response.body().getErrorj();
                }
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only the gallery item acts: it shows a toast and opens Lugares. Every item closes the
        // drawer, and returning true marks it as selected.
        if (id == R.id.nav_gallery) {

            Toast.makeText(this, "aqui", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, Lugares.class);
            startActivity(intent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
