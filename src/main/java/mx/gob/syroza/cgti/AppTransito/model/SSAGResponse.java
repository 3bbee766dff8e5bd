package mx.gob.syroza.cgti.AppTransito.model;

import java.util.List;

/**
 * Reply of the agenda search: the error flag, the server's message and the agenda entries.
 */
public class SSAGResponse {

    private Boolean errorj;
    private String mensaje;
    private List<ConnectionSSAG> results;

    public Boolean getErrorj() {
        return errorj;
    }

    public String getMensaje() {
        return mensaje;
    }

    public List<ConnectionSSAG> getResults() {
        return results;
    }
}
