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

    public Boolean getErrorj() {
        return errorj;
    }

    public String getMensaje() {
        return mensaje;
    }

    /**
     * The same message as getMensaje(): the home screen reads it under this name.
     */
    public String getMessage() {
        return mensaje;
    }

    public List<ConnectionFeria> getResults() {
        return results;
    }
}
