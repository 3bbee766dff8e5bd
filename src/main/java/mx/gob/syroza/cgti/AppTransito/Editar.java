/*
 * Lets the user edit a record's name, surname, email and phone and send the change to the server.
 * onCreate styles the four fields, Init fills them and the record id from the launching Intent's
 * extras, and the save button runs attemptRegistro, which checks the fields and then calls
 * Registro. Registro sends the values to a path built from the id, with a bearer token read from
 * the "UserDetails" preferences. The asynchronous callback shows a toast when the server flags an
 * error, or a confirmation dialog that returns to the previous screen on success.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;
import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;
import mx.gob.syroza.cgti.AppTransito.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Editar extends AppCompatActivity {
    ProgressDialog pDialog;
    EditText nombre;
    EditText apellidos;
    EditText email;
    EditText telefono;
    EditText password;
    EditText repetir;
    String idFechas;
    String idHora;
    /**
     * These hold the values read from the extras at first; attemptRegistro later overwrites them
     * with the current field text.
     */
    String nombres;
    String apellidoss;
    String emails;
    String telefonoss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(toolbar);
        // The font is loaded from the app's assets, so a file must exist at this path under
        // assets.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        nombre = findViewById(R.id.nombre) ;
        nombre.setTypeface(face);
        apellidos = findViewById(R.id.apellidos) ;
        apellidos.setTypeface(face);
        email = findViewById(R.id.email) ;
        email.setTypeface(face);
        telefono = findViewById(R.id.telefono) ;
        telefono.setTypeface(face);
        // Init writes into the four fields, so it has to run after they are looked up.
        Init();

        Button registrar=findViewById(R.id.guardar);

        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegistro();
            }
        });
    }
    /**
     * The record id from the extras. Registro appends it to the request path, so Init must set it
     * before the save button is pressed.
     */
    String id;
    public void Init(){
        // Expects the launching Intent to carry the extras "nombre", "apellido", "email",
        // "telefono" and "id". If the Intent has no extras at all, getExtras returns null and the
        // next line throws.
        Bundle extra=getIntent().getExtras();
        nombres=extra.getString("nombre");
        apellidoss=extra.getString("apellido");
        emails=extra.getString("email");
        telefonoss=extra.getString("telefono");
        id=extra.getString("id");
        Log.e("id",id);
        nombre.setText(nombres);
        apellidos.setText(apellidoss);
        email.setText(emails);
        telefono.setText(telefonoss);
    }
    private void attemptRegistro() {

        // Reset errors.
        nombre.setError(null);
        apellidos.setError(null);
        email.setError(null);
        telefono.setError(null);
        // Reads the current text back into the fields, so Registro sends what the user edited
        // rather than the values that came from the Intent.
        nombres = nombre.getText().toString();
        apellidoss = apellidos.getText().toString();
        emails = email.getText().toString();
        telefonoss = telefono.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Only the first empty field gets an error and focus, checked in the order name, surname,
        // email, phone. For example, with both surname and phone empty, only surname is flagged.
        // Whitespace-only text counts as filled, since isEmpty checks only the length.
        if (TextUtils.isEmpty(nombres) ) {
            nombre.setError(getString(R.string.error_field_required));
            focusView = nombre;
            cancel = true;
        }else if (TextUtils.isEmpty(apellidoss)) {
            apellidos.setError(getString(R.string.error_field_required));
            focusView = apellidos;
            cancel = true;
        }else if (TextUtils.isEmpty(emails)) {
            email.setError(getString(R.string.error_field_required));
            focusView = email;
            cancel = true;
        }else if (TextUtils.isEmpty(telefonoss)) {
            telefono.setError(getString(R.string.error_field_required));
            focusView = telefono;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't send and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
                Registro(nombres,apellidoss,emails,telefonoss);
        }
    }

    public void Registro(String nombre,String apellidos,String correo,String telefono){
        SharedPreferences preferences = Editar.this.getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);

        // The token stored at login is sent as a bearer credential, and the id picks which record
        // the server updates.
        String acces_token="Bearer "+preferences.getString("acces_token","");
        String url="api/trans/citas/"+id;
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<FeriaResponse> call = ai.EditarCita(url,acces_token,nombre,apellidos,correo,telefono);
        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // the main thread, which is why they can show toasts and dialogs directly.
        call.enqueue(new Callback<FeriaResponse>() {
            @Override
            public void onResponse(Call<FeriaResponse> call, Response<FeriaResponse> response) {
                try {
                    Log.e("Json",""+new Gson().toJson(response));
                    // A null body, as with an HTTP error status, makes this line throw, and the
                    // catch below then shows the unavailable-schedule dialog instead.
                    boolean error =response.body().getErrorj();
                    if (error){
                        Log.e("Se guardo","No guardo");
                        Toast.makeText(Editar.this, response.body().getMensaje(), Toast.LENGTH_LONG).show();
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                    }else{
                        Log.e("Se guardo","Se guardo");
                        final AlertDialog.Builder builder = new AlertDialog.Builder(Editar.this);
                        builder.setTitle("Mensaje.");
                        builder.setMessage("Los datos se han guardado correctamente.");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Aceptar",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // Closing the confirmation returns the user to the
                                        // previous screen.
                                        onBackPressed();
                                    }
                                }
                        );
                        builder.show();
                    }
                }catch (Exception e){
                    // Any exception raised while handling the response ends up here, and this
                    // dialog's button only closes it.
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(Editar.this);
                    builder2.setTitle("Mensaje.");
                    builder2.setMessage("Ups! parece que ese horario ya no esta dispobible!.\n selecciona otro.");
                    builder2.setCancelable(true);
                    builder2.setPositiveButton("Aceptar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                }
                            }
                    );
                    builder2.show();
                }
            }

            @Override
            public void onFailure(Call<FeriaResponse> call, Throwable t) {
                // Network or conversion failures are only logged; the shown code gives the user no
                // message.
                Log.e("Se guardo",t.getMessage()+"");
                // the progress dialog is never created in this screen
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the toolbar's up button does anything,
        // and it goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;

    }
}
