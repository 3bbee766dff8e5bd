/*
 * Holds one agenda entry of an SSAGResponse. Every field is a string that Gson fills from the JSON
 * key of the same name, and keys a reply leaves out stay null.
 */
package mx.gob.syroza.cgti.AppTransito.model;

/**
 * One agenda entry of the search.
 */
public class ConnectionSSAG {

    private String idagenda;
    private String idarchivo;
    private String evento;
    private String fecha;
    private String hora;
    private String lugar;
    private String envia;
    private String asistencia;
    private String asistenciatipo;
    /**
     * The search list colours an entry's label by this value, such as "SI" or "CANCELADO". Rows
     * whose tipo is "CUMPLEAÑOS" and asistegob "PENDIENTE" show the thumbnail and no label colour
     * instead.
     */
    private String asistegob;
    private String tipo;
    private String meinteresa;

    public String getIdagenda() {
        return idagenda;
    }

    public String getIdarchivo() {
        return idarchivo;
    }

    public String getEvento() {
        return evento;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getLugar() {
        return lugar;
    }

    public String getEnvia() {
        return envia;
    }

    public String getAsistencia() {
        return asistencia;
    }

    public String getAsistenciatipo() {
        return asistenciatipo;
    }

    public String getAsistegob() {
        return asistegob;
    }

    public String getTipo() {
        return tipo;
    }

    public String getMeinteresa() {
        return meinteresa;
    }
}
