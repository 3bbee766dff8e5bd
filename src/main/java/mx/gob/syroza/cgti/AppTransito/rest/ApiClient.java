package mx.gob.syroza.cgti.AppTransito.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's API. The base URL is the system property "api.url",
 * by default the stand-in server of stubs/ on this machine; the client is built again when it
 * changes.
 */
public class ApiClient {

    public static final String BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        String url = System.getProperty("api.url", BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
