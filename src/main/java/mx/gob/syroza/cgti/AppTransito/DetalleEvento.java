/*
 * Shows the detail of one event: the text comes either straight from the launching intent's extras
 * (when "noti" is "0") or from a server lookup by target id (when it is "1"), and in both cases a
 * second request fills the image slider at the top. onCreate reads the extras, styles the four
 * text views and then starts the requests. Init fills the text views when its response arrives.
 * CargarRecycler picks a pager adapter from its own response and starts the auto-advance timer,
 * which is kept in a field so onDestroy can cancel it.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mx.gob.syroza.cgti.AppTransito.adapter.AdapterViewPagerError;
import mx.gob.syroza.cgti.AppTransito.adapter.AdapterViewPagerError2;
import mx.gob.syroza.cgti.AppTransito.adapter.ViewPagerAdapter;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DetalleEvento extends AppCompatActivity {
    // Defino mis variables
    String titulo = "";
    String descripcion = "";
    String lugar = "";
    String descLugar = "";
    String id="";
    String tarjet_id="";
    String url="";
    TextView titulotv;
    TextView detalletv;
    TextView lugartv;
    TextView notastv;
    Context context;
    /**
     * Index the slider moves to on the next timer tick; it grows by one per tick and only goes
     * back to 0 at Integer.MAX_VALUE.
     */
    private int currentPage = 0;
    String fecha = "";
    String tipo = "";
    String noti = "";
    //Controles
    ViewPager viewPager;
    /**
     * Results of the slider request, kept so they can be handed to ViewPagerAdapter.
     */
    List<ConnectionFeria> eventos;
    ProgressDialog pDialog;
    /**
     * Holds the timer created by setupAutoPager so onDestroy can stop it.
     */
    Timer swipeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_evento);
        Toolbar toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.slider);

        // Every value is read as a string, and a missing key yields null; "noti" has to be present
        // because it is compared with equals below.
        Bundle bundle = getIntent().getExtras();
        titulo = bundle.getString("titulo");
        descripcion = bundle.getString("descripcion");
        id = bundle.getString("id");
        fecha = bundle.getString("fecha");
        descLugar = bundle.getString("descLugar");
        lugar = bundle.getString("lugar");
        tipo = bundle.getString("tipo");
        noti = bundle.getString("noti");
        url = bundle.getString("url");

        // fuentes de letra
        Typeface banner = Typeface.createFromAsset(getAssets(),"fonts/Rubik-Bold.ttf");
        Typeface medium = Typeface.createFromAsset(getAssets(),"fonts/Rubik-Medium.ttf");
        // Enlazar mis controles

        titulotv= findViewById(R.id.titulo);
        detalletv= findViewById(R.id.descripcion);
        lugartv= findViewById(R.id.lugar);
        notastv= findViewById(R.id.fecha);
        // Asignar fuente a textos

        detalletv.setTypeface(banner);
        lugartv.setTypeface(banner);
        notastv.setTypeface(banner);
        titulotv.setTypeface(medium);


        // With "0" the extras already carry the whole event, so they are shown as-is, including
        // the date string without reformatting.
        if(noti.equals("0")){
            titulotv.setText(titulo);
            detalletv.setText(descripcion);
            lugartv.setText(lugar+"\n\n"+descLugar);
            notastv.setText(fecha);
        }else if(noti.equals("1")){
            tarjet_id = bundle.getString("tarjet_id");
            id = bundle.getString("tarjet_id");
            Init();
        }
        // Runs for every "noti" value, and only after id may have been replaced, so it must stay
        // after the branch above.
        CargarRecycler();
    }

    /**
     * Asks GetCarteleraEvento for the event id and type, then chooses which adapter feeds the
     * slider; the callback runs on the main thread, so it can touch the ViewPager directly.
     */
    public void CargarRecycler(){

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<FeriaResponse> call = apiService.GetCarteleraEvento(id,tipo);
        call.enqueue(new Callback<FeriaResponse>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                // A response without a body is passed to onFailure as an HttpException, and
                // onFailure does nothing, so the slider simply stays empty.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // When the server flags an error, the slider still shows a fallback page instead
                // of event images.
                if(response.body().getErrorj()){

                    try {

                        eventos = response.body().getResults();
                        // The url is treated as missing both when it is null and when it is the
                        // literal text "null"; the adapter then gets the url from the extras, not
                        // the one in the result.
                        if(eventos.get(0).getUrl() != null && !eventos.get(0).getUrl().equals("null")){
                            viewPager.setAdapter(new AdapterViewPagerError2(DetalleEvento.this,url));
                            setupAutoPager();
                        }else {
                            viewPager.setAdapter(new AdapterViewPagerError(DetalleEvento.this));
                            setupAutoPager();
                        }

                    }catch (Exception e){
                        // Any exception above, for example get(0) on an empty or null result list,
                        // falls back to the url-based error adapter with the extras url.
                        viewPager.setAdapter(new AdapterViewPagerError2(DetalleEvento.this,url));
                        setupAutoPager();
                    }

                }else {
                    // Without an error flag the results feed the regular adapter directly.
                    eventos = response.body().getResults();
                    viewPager.setAdapter(new ViewPagerAdapter(DetalleEvento.this, eventos));
                    setupAutoPager();
                }
            }
            @Override
            public void onFailure(Call<FeriaResponse>call, Throwable t) {


            }

        });


    }
    /**
     * Timer ticks run on a background thread, so each tick posts to a Handler created here on the
     * calling thread and the ViewPager is only moved on that thread. The first tick fires after 10
     * s and then every 10 s: the first shows page 0 and sets currentPage to 1, and the second, at
     * 20 s, moves to page 1.
     */
    private void setupAutoPager() {
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {

            public void run() {
                // ViewPager clamps an index past the last page to the last page, so once
                // currentPage passes the page count the slider stays there.
                viewPager.setCurrentItem(currentPage, true);
                // Resetting at Integer.MAX_VALUE keeps the increment from overflowing into
                // negative indexes.
                if (currentPage == Integer.MAX_VALUE) {
                    currentPage = 0;
                } else {
                    currentPage ++;
                }
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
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
     * Fetches one event by tarjet_id and fills the text views, showing a progress dialog that is
     * dismissed on every path: error flag, success, exception and network failure.
     */
    public void Init() {


        // prepare for a progress bar dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();

        Log.e("tarjet_id",tarjet_id);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<FeriaResponse> call = apiService.DetalleEvento(tarjet_id);

        call.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                Log.e("Gson", response + ";" + call.toString());
                Log.e("Json", "" + new Gson().toJson(response));
                try {

                    // A null body throws here and lands in the catch below; a true error flag
                    // shows a dialog whose button leaves the screen.
                    boolean error = response.body().getErrorj();
                    List<ConnectionFeria> resultados = response.body().getResults();

                    if (error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetalleEvento.this);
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

                        // Only the first result is used; a missing place object throws and ends in
                        // the catch as well.
                        String titulo_bd = resultados.get(0).getNombre();
                        String descripcion_bd = resultados.get(0).getDescripcion();
                        String fecha_bd = resultados.get(0).getFecha();
                        String direccion = resultados.get(0).getLugar().getNombre();
                        String desc_direccion = resultados.get(0).getLugar().getDescripcion();


                        // Both formats use the device's default locale, so month names and the
                        // AM/PM marker follow it; for example the time part "14:30" is shown as
                        // "02:30 PM".
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                        String dateFormatted = null;


                        try {
                            Date date = originalFormat.parse(fecha_bd);
                            dateFormatted = formatter.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Blanked so the concatenation below does not print the word "null" under
                        // the place name.
                        if( desc_direccion == null){
                            desc_direccion = "";
                        }

                        titulotv.setText(titulo_bd);
                        detalletv.setText(descripcion_bd);
                        lugartv.setText(direccion+"\n\n"+desc_direccion);
                        notastv.setText(dateFormatted);

                        pDialog.dismiss();

                    }
                } catch (Exception ex) {
                    // Unlike the error-flag dialog, this one's button just closes it and the user
                    // stays on the screen.
                    pDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetalleEvento.this);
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
                // A network failure only logs and removes the progress dialog, leaving the text
                // views unfilled.
                Log.e("Error", t.getLocalizedMessage()+"");
                pDialog.dismiss();

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's back arrow is delivered as the home item.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
