package mx.gob.syroza.cgti.AppTransito.model;

import java.util.List;

/**
 * Reply of api/lugares: the error flag, the server's message and the places.
 */
public class FechaResponse {

    private Boolean errorj;
    private String mensaje;
    private List<ConnectionFecha> results;

    public Boolean getErrorj() {
        return errorj;
    }

    public String getMensaje() {
        return mensaje;
    }

    public List<ConnectionFecha> getResults() {
        return results;
    }
}
