package mx.gob.syroza.cgti.AppTransito.model;

import java.util.List;

/**
 * Reply of the app's API: the error flag, the server's message and the list of results. Fields are named as
 * the JSON keys.
 */
public class FeriaResponse {

    private Boolean errorj;
    private String mensaje;
    private List<ConnectionFeria> results;
    private String access_token;

    public Boolean getErrorj() {
        return errorj;
    }

    public String getMensaje() {
        return mensaje;
    }

    /**
     * The same message as getMensaje(): some screens read it under this name.
     */
    public String getMessage() {
        return mensaje;
    }

    public List<ConnectionFeria> getResults() {
        return results;
    }

    public String getAccess_token() {
        return access_token;
    }
}
