/*
 * Declares the Retrofit endpoints for places, events and the billboard and gallery listings.
 * Retrofit builds the implementation, and each method returns a Call that is sent only when it is
 * executed or enqueued.
 */
package mx.gob.syroza.cgti.AppTransito.rest;

import mx.gob.syroza.cgti.AppTransito.model.FechaResponse;
import mx.gob.syroza.cgti.AppTransito.model.FeriaResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterfaceLugar {
    @GET("api/lugares")
    Call<FechaResponse> GetLugares();
    @FormUrlEncoded
    @POST("restful/index.php/Eventos/getEventos")
    Call<FeriaResponse>Eventos(@Field("tipo") String tipo, @Field("publico") String publico, @Field("idusuario") String idusuario);

    @GET("cartelera")
    Call<FeriaResponse>GetCartelera();
    /**
     * This posts to the same galeria path that Cartelera reads with GET. The id and tipo travel as
     * form fields in the body.
     */
    @FormUrlEncoded
    @POST("galeria")
    Call<FeriaResponse>GetCarteleraEvento(@Field("id") String id, @Field("tipo") String tipo);

    @GET("galeria")
    Call<FeriaResponse>Cartelera();
}
