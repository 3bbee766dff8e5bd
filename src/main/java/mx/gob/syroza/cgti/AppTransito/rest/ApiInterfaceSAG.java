/*
 * Declares the Retrofit endpoints for the agenda service: password recovery, login and password
 * change, agenda queries by date, by official and by event, cancellation, attachments, and
 * companion confirmation. Every method returns a Call that must be executed or enqueued. Each
 * @Field value is sent form-encoded under the exact key named in its annotation, so the server's
 * field names and these strings must match.
 */
package mx.gob.syroza.cgti.AppTransito.rest;

import mx.gob.syroza.cgti.AppTransito.model.SSAGResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterfaceSAG {

    @FormUrlEncoded
    @POST("Recovery.php")
    Call<SSAGResponse>Recovery(@Field("email") String email);

    /**
     * The login carries a token and a sistema value alongside the credentials. All four values
     * reach the server as plain form fields.
     */
    @FormUrlEncoded
    @POST("index.php/Usuarios/login")
    Call<SSAGResponse>LoginC(@Field("email") String email, @Field("psw") String psw , @Field("token") String token, @Field("sistema") String sistema);

    @FormUrlEncoded
    @POST("index.php/Usuarios/modificaPsw")
    Call<SSAGResponse>Changepass(@Field("idusuario") String idusuario, @Field("psw") String psw);

    @FormUrlEncoded
    @POST("index.php/Agendas/getAgendas")
    Call<SSAGResponse>GetAgenda(@Field("fecha") String fecha);

    /**
     * This endpoint takes its date under the key fechaoculta, not fecha, so GetAgenda and
     * GetAgendaHoy are not interchangeable.
     */
    @FormUrlEncoded
    @POST("index.php/Agendas/getAgendasHoy")
    Call<SSAGResponse>GetAgendaHoy(@Field("fechaoculta") String fechaoculta);

    /**
     * This endpoint is a GET with no parameters, so the server alone decides which pre-agendas it
     * returns.
     */
    @GET("index.php/Agendas/getPreAgendas")
    Call<SSAGResponse> PreAgenda();

    @FormUrlEncoded
    @POST("index.php/Agendas/getAgendasSecretario")
    Call<SSAGResponse> GetPreAgendaSecretario(@Field("idfuncionario") String idfuncionario);

    @FormUrlEncoded
    @POST("index.php/Agendas/getAgendasSecretarioFecha")
    Call<SSAGResponse> GetAgendaSecretario(@Field("idfuncionario") String idfuncionario,@Field("fecha") String fecha);

    @FormUrlEncoded
    @POST("index.php/Agendas/cancelarAgenda")
    Call<SSAGResponse> Cancelar(@Field("idagenda") String idagenda,@Field("observacion") String observacion);

    @FormUrlEncoded
    @POST("index.php/Agendas/getAgendasEvento2")
    Call<SSAGResponse> Buscar(@Field("evento") String evento);

    @FormUrlEncoded
    @POST("index.php/Agendas/getAgendasSecretarioEvento2")
    Call<SSAGResponse> BuscarSecretario(@Field("evento") String evento, @Field("idfuncionario") String idfuncionario);

    @FormUrlEncoded
    @POST("index.php/Adjuntos/getAdjuntos")
    Call<SSAGResponse>GetAdjuntos(@Field("idagenda") String idagenda);

    /**
     * The path here is a full URL, so Retrofit sends this request to that host instead of the
     * configured base URL.
     */
    @FormUrlEncoded
    @POST("http://services.example/wbs.asmx/gestiones")
    Call<SSAGResponse>Atencion(@Field("idagenda") String idagenda);

    /**
     * All five values travel as form fields, including confirmar and observacion.
     */
    @FormUrlEncoded
    @POST("index.php/Acompanantes/confirmarAcompanante3")
    Call<SSAGResponse>UpdateAsiste(@Field("idfuncionario") String idfuncionario,@Field("idpersona") String idpersona,@Field("idagenda") String idagenda,@Field("confirmar") String confirmar, @Field("observacion") String observacion);

    /**
     * Like Recovery, this path sits at the base URL root rather than under index.php.
     */
    @FormUrlEncoded
    @POST("actividades.php")
    Call<SSAGResponse>actividades(@Field("id") String id);
}
