package mx.gob.syroza.cgti.AppTransito.model;

import java.util.List;

/**
 * A place: name, description, image and the dates that it holds events on.
 */
public class ConnectionFecha {

    private String id;
    private String nombre;
    private String descripcion;
    private String url;
    private List<Fechas> fechas;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getUrl() {
        return url;
    }

    public List<Fechas> getFechas() {
        return fechas;
    }
}
