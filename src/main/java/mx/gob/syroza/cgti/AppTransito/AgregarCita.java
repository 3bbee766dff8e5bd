/*
 * Builds an appointment-booking screen that fills three chained spinners from authenticated server
 * calls and then submits the visitor's details with the chosen type and hour. Loading the types
 * starts the chain: a successful types reply calls Fechas, and each reported day selection calls
 * Hora for that day, whose reply fills the hour spinner. Every request reads the same stored
 * access token and sends it in a Bearer header, and each loader replaces the shared progress
 * dialog field before showing it. The save button validates the four text fields, then Registro
 * sends id and idHora, the values the type and hour listeners last stored.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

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

public class AgregarCita extends AppCompatActivity {
    ProgressDialog pDialog;
    ArrayList<String> listaTipos;
    ArrayList<String> listaDias;
    ArrayList<String> listaHoras;
    EditText nombre,apellidos,email,telefono;
    Spinner tipo,fechas,horas;
    /**
     * Loop counter shared by all three reply handlers; it carries no meaning between calls.
     */
    int index;
    /**
     * id holds the selected type's server id, idFechas the selected day text and idHora the
     * selected hour's server id; id and idHora stay null until their spinners report a selection,
     * and Registro sends them as they are.
     */
    String id,idFechas,idHora;

    /**
     * Each list is the last results list of its request, kept so a spinner position can be mapped
     * back to its item; the adapters are built from these lists in the same order.
     */
    List<ConnectionFeria> Items;
    List<ConnectionFeria> Items2;
    List<ConnectionFeria> Items3;

    EditText password,repetir;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agregar_cita);

        ImageView fondoDeMenu=findViewById(R.id.imageView5);
        fondoDeMenu.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);

        Typeface font =Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");

        TextView tvTipo=findViewById(R.id.tvtipo);
        TextView tvFecha=findViewById(R.id.tvFecha);
        TextView tvHora=findViewById(R.id.tvHora);

        tvTipo.setTypeface(font);
        tvFecha.setTypeface(font);
        tvHora.setTypeface(font);

        nombre =findViewById(R.id.nombre);
        apellidos =findViewById(R.id.apellidos);
        email=findViewById(R.id.email);
        telefono = findViewById(R.id.telefono);
        tipo = findViewById(R.id.tipo);
        fechas=findViewById(R.id.fecha);
        horas=findViewById(R.id.hora);

        // Starts the load chain; the form can be typed into while the requests run, but the type
        // and hour are only known once their spinners report a selection.
        Tipo();

        Button guardar=findViewById(R.id.guardar);

        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegistro();
            }
        });

    }
    public void Tipo(){

        // Each loader assigns a new dialog to this one shared field, so a callback dismisses
        // whichever dialog was created last, which need not be the one it showed.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando Tipos de citas...");
        pDialog.show();

        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String token = prefs.getString("acces_token", "");
        Log.e("tokenmio",token);
        String auth= "Bearer "+token;

        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> mService=mApiService.GetTipo(auth);
        mService.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                // A reply without a body, such as one with a non-2xx HTTP status, is routed to
                // onFailure so both paths end the same way.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                listaTipos = new ArrayList<>();

                Log.e("retorna",response.body().getErrorj().toString());

                boolean error=response.body().getErrorj();
                String msg=response.body().getMensaje();
                if (error==false){

                    Items=response.body().getResults();
                    int s=Items.size();
                    Log.e("numero de item",""+s);

                    // Labels are the items' names, added in result order, so spinner position n
                    // maps back to Items.get(n).
                    for (index=0;index<s;index++) {

                        Log.e("item",Items.get(index).getNombre()+";");
                        String nom=Items.get(index).getNombre();
                        listaTipos.add(nom);
                    }
                    tipo.setAdapter(new ArrayAdapter<String>(AgregarCita.this, R.layout.item_spinner,listaTipos));

                    pDialog.dismiss();

                    // Days are requested only after the types load successfully; when the type
                    // load fails, the day and hour spinners get no new data.
                    Fechas();

                    // The listener is attached after the adapter, yet a Spinner still reports its
                    // initial selection once laid out, so id is set to the first type without a
                    // tap.
                    tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
                            // This field is what Registro sends as the type.
                            AgregarCita.this.id=Items.get(position).getId();
                            Log.e("selección", AgregarCita.this.id);
                            SharedPreferences prefs2 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor= prefs2.edit();
                            // The type, day and hour listeners all write to the same idcar key, so
                            // it holds whichever of the three was selected last.
                            editor.putString("idcar",AgregarCita.this.id);
                            editor.commit();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                }else {
                    // On a reply flagged as an error, the server's message is shown and the chain
                    // stops here, so no days are requested.
                    Toast.makeText(AgregarCita.this, msg, Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // A failed request (no network, or a reply without a body) only dismisses the
                // dialog. The spinner keeps whatever it showed before and nothing is reported.
                pDialog.dismiss();
            }
        });
    }

    public void Fechas(){

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando Días...");
        pDialog.show();

        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String token = prefs.getString("acces_token", "");
        String auth= "Bearer "+token;

        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> mService=mApiService.GetFechas(auth);
        mService.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                listaDias = new ArrayList<>();

                Log.e("retorna",response.body().getErrorj().toString());

                boolean error=response.body().getErrorj();
                if (error==false){

                    // The text from getDia is both the label and the value later passed to
                    // GetHoras; the names are only logged.
                    Items2=response.body().getResults();
                    int s=Items2.size();
                    Log.e("numero de item",""+s);

                    for (index=0;index<s;index++) {

                        Log.e("item2",Items2.get(index).getNombre()+";");
                        String nom=Items2.get(index).getDia();
                        listaDias.add(nom);
                    }
                    fechas.setAdapter(new ArrayAdapter<String>(AgregarCita.this, R.layout.item_spinner,listaDias));

                    pDialog.dismiss();
                    fechas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
                            // Each reported day selection, including the initial one for the first
                            // day, starts a Hora request for that day.
                            idFechas=Items2.get(position).getDia();
                            Log.e("selección", AgregarCita.this.id+"");
                            Hora(idFechas);
                            SharedPreferences prefs2 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor= prefs2.edit();
                            editor.putString("idcar",idFechas);
                            editor.commit();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }else {
                    // With no days, only this message is shown and Hora is not requested, so the
                    // hour spinner and idHora keep their current state.
                    pDialog.dismiss();
                    AlertDialog.Builder dialogo1 = new AlertDialog.Builder(AgregarCita.this);
                    dialogo1.setTitle("Mensaje.");
                    dialogo1.setMessage("No hay fechas disponibles por el momento.");
                    dialogo1.setCancelable(true);
                    dialogo1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogo1, int id) {

                        }
                    });

                    dialogo1.show();
                    pDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Loads the hours for day f and rebinds the hour spinner; it is called from the day listener
     * each time a day is reported as selected.
     */
    public void Hora(String f){

        Log.e("fecha", f);
        // No hour of another day may stay on screen or be sent, whatever this day's request answers.
        horas.setAdapter(new ArrayAdapter<String>(AgregarCita.this, R.layout.item_spinner, new ArrayList<String>()));
        idHora=null;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando fechas...");
        pDialog.show();

        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String token = prefs.getString("acces_token", "");
        String auth= "Bearer "+token;

        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        // The chosen day text is sent along with the token as the second argument.
        Call<FeriaResponse> mService=mApiService.GetHoras(auth,f);
        mService.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                listaHoras = new ArrayList<>();

                Log.e("retorna",response.body().getErrorj().toString());

                boolean error=response.body().getErrorj();
                if (error==false){

                    Items3=response.body().getResults();
                    int s=Items3.size();
                    Log.e("numero de item",""+s);

                    for (index=0;index<s;index++) {

                        Log.e("item2",Items3.get(index).getHora()+";");
                        String nom=Items3.get(index).getHora();
                        listaHoras.add(nom);
                    }
                    // Binding a fresh adapter after the emptied one normally makes the spinner
                    // report position 0, so idHora becomes the new day's first hour unless the
                    // user picks another.
                    horas.setAdapter(new ArrayAdapter<String>(AgregarCita.this, R.layout.item_spinner,listaHoras));

                    pDialog.dismiss();

                    horas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
                            // Unlike the day spinner, the hour is sent by its item id, not by its
                            // label.
                            idHora=Items3.get(position).getId();
                            Log.e("selección", idHora);
                            SharedPreferences prefs2 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor= prefs2.edit();
                            editor.putString("idcar",idHora);
                            editor.commit();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }else {

                    // With no hours, the emptied spinner and the null idHora set at the top of
                    // Hora remain, so a save made now sends no hour.
                    AlertDialog.Builder dialogo1 = new AlertDialog.Builder(AgregarCita.this);
                    dialogo1.setTitle("Mensaje.");
                    dialogo1.setMessage("No hay horas disponibles para el dia elegido.");
                    dialogo1.setCancelable(true);
                    dialogo1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogo1, int id) {

                        }
                    });

                    dialogo1.show();
                    pDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Checks the fields in the order nombre, apellidos, email, telefono and stops at the first
     * empty one, so only one error shows at a time; for example, with nombre filled and apellidos
     * empty, only apellidos gets the error and the focus.
     */
    private void attemptRegistro() {
        // Reset errors.
        nombre.setError(null);
        apellidos.setError(null);
        email.setError(null);
        telefono.setError(null);


        String Nombre = nombre.getText().toString();
        String Apellidos = apellidos.getText().toString();
        String Email = email.getText().toString();
        String Telefono = telefono.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // TextUtils.isEmpty rejects only empty text, so a field holding only spaces passes.
        if (TextUtils.isEmpty(Nombre)) {
            nombre.setError(getString(R.string.error_field_required));
            focusView = nombre;
            cancel = true;
        }else if (TextUtils.isEmpty(Apellidos)) {
            apellidos.setError(getString(R.string.error_field_required));
            focusView = apellidos;
            cancel = true;
        }else if (TextUtils.isEmpty(Email)) {
            email.setError(getString(R.string.error_field_required));
            focusView = email;
            cancel = true;
        }else if (TextUtils.isEmpty(Telefono)) {
            telefono.setError(getString(R.string.error_field_required));
            focusView = telefono;
            cancel = true;
        }

        if (cancel) {

            focusView.requestFocus();
        } else {
            // The type and hour are not checked here; Registro sends whatever id and idHora hold,
            // null included.
            Registro(Nombre,Apellidos,Email,Telefono);

        }
    }
    /**
     * Submits the booking; unlike the loaders it creates no progress dialog, so its dismiss calls
     * act on the last loader's dialog.
     */
    public void Registro(String n,String a,String em,String te){

        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String token = prefs.getString("acces_token", "");
        String auth= "Bearer "+token;

        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> mService=mApiService.InsertCita(auth,n,a,em,te,id,idHora);
        mService.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                try {
                    // The whole Response object is serialized for the log before its body is read.
                    Log.e("Json", "" + new Gson().toJson(response));

                    // A null body, for example from an HTTP error reply, throws here and lands in
                    // the catch below, which tells the user the chosen time is no longer
                    // available.
                    boolean error=response.body().getErrorj();

                    if (error==true){
                        Log.e("Se guardo","No guardo");
                        // The server's own message says why the booking was refused.
                        Toast.makeText(AgregarCita.this, response.body().getMensaje(), Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }else {
                        Log.e("Se guardo","Se guardo");

                        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(AgregarCita.this);
                        dialogo1.setTitle("Mensaje.");
                        dialogo1.setMessage("Cita agregada correctamente, revisa el correo electrónico que ingresaste.");
                        dialogo1.setCancelable(true);
                        dialogo1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogo1, int id) {
                                // Accepting the success message leaves the screen by way of back
                                // navigation.
                                onBackPressed();
                            }
                        });

                        dialogo1.show();
                    }

                } catch (Exception e){
                    AlertDialog.Builder dialogo1 = new AlertDialog.Builder(AgregarCita.this);
                    dialogo1.setTitle("Mensaje.");
                    dialogo1.setMessage("Ups! parece que ese horario ya no esta dispobible!.\n selecciona otro.");
                    dialogo1.setCancelable(true);
                    dialogo1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogo1, int id) {
                            // Accepting restarts the chain from the types, which reloads the days
                            // and then the hours so another slot can be picked.
                            Tipo();
                        }
                    });

                    dialogo1.show();
                }

            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // Transport failures are only logged; the user sees no message.
                Log.e("Se guardo",t.getMessage()+"");
                pDialog.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();  // Always call the superclass method first
        // Coming back to this screen reloads all three lists from the server, which resets the
        // selections through the listeners.
        Tipo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home and acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    }
