/*
 * Declares each call the app makes. Retrofit turns each method into an HTTP request against
 * ApiClient's base URL, and every reply parses as a FeriaResponse whatever kind of results it
 * carries. Form-encoded methods send their fields in the order declared. Path ids and whole
 * relative URLs come from the caller.
 */
package mx.gob.syroza.cgti.AppTransito.rest;

import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The app's API. Paths have no leading slash, so each one resolves under the base URL's own path.
 * The calls on citas send the stored token as their Authorization header.
 */
public interface ApiInterface {
    @FormUrlEncoded
    @POST("api/registro")
    Call<FeriaResponse> Registro(@Field("id_celular") String id_celular, @Field("token") String token, @Field("app_id") String app_id, @Field("version") String version);

    @FormUrlEncoded
    @POST("api/notificaciones/status")
    Call<FeriaResponse> NotificacionStatus(@Field("id_celular") String id_celular, @Field("status") String status);

    @GET("api/notificaciones")
    Call<FeriaResponse> Notificaciones();

    /**
     * url is the whole relative path, such as "api/notificacion/7".
     */
    @GET
    Call<FeriaResponse> GetNotificacionesid(@Url String url);

    @GET("galeria")
    Call<FeriaResponse> Cartelera();

    @GET("cartelera")
    Call<FeriaResponse> GetCartelera();

    /**
     * Uses the same path as Cartelera, but as a POST carrying the id and tipo form fields.
     */
    @FormUrlEncoded
    @POST("galeria")
    Call<FeriaResponse> GetCarteleraEvento(@Field("id") String id, @Field("tipo") String tipo);

    @FormUrlEncoded
    @POST("api/evento")
    Call<FeriaResponse> DetalleEvento(@Field("id") String id);

    /**
     * page is sent as text, so the caller formats the page number.
     */
    @FormUrlEncoded
    @POST("api/galerias")
    Call<FeriaResponse> GetGaleria(@Field("id") String id, @Field("tipo") String tipo, @Field("page") String page);

    @GET("api/funcionarios")
    Call<FeriaResponse> Funcionarios();

    @GET("api/tramites")
    Call<FeriaResponse> Tramites();

    /**
     * Retrofit puts id in place of {id}, so an id of "3" asks for api/tramites/3/centros.
     */
    @GET("api/tramites/{id}/centros")
    Call<FeriaResponse> Centros(@Path("id") String id);

    /**
     * auth is the whole header value. The citas screen passes "Bearer " followed by the stored
     * token, such as "Bearer tok".
     */
    @GET("api/trans/citas")
    Call<FeriaResponse> GetCitas(@Header("Authorization") String auth);

    @GET("api/trans/tipos")
    Call<FeriaResponse> GetTipo(@Header("Authorization") String auth);

    @GET("api/trans/dias")
    Call<FeriaResponse> GetFechas(@Header("Authorization") String auth);

    /**
     * dia is a day as the dias reply gave it, such as "2026-12-21", which is sent as
     * dia=2026-12-21.
     */
    @FormUrlEncoded
    @POST("api/trans/horas")
    Call<FeriaResponse> GetHoras(@Header("Authorization") String auth, @Field("dia") String dia);

    /**
     * Retrofit leaves out a null field, so with hora_id null the body ends at tipo_id; this
     * happens when the chosen day had no hours.
     */
    @FormUrlEncoded
    @POST("api/trans/citas")
    Call<FeriaResponse> InsertCita(@Header("Authorization") String auth, @Field("nombres") String nombres, @Field("apellidos") String apellidos, @Field("email") String email, @Field("telefono") String telefono, @Field("tipo_id") String tipo_id, @Field("hora_id") String hora_id);

    /**
     * url is the cita's own path, such as "api/trans/citas/42".
     */
    @FormUrlEncoded
    @PUT
    Call<FeriaResponse> EditarCita(@Url String url, @Header("Authorization") String auth, @Field("nombres") String nombres, @Field("apellidos") String apellidos, @Field("email") String email, @Field("telefono") String telefono);
}
