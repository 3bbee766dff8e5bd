/*
 * Holds one item of a FeriaResponse results list. Gson fills each field from the JSON key with the
 * same name. With no setters or constructor, values come only from that parsing, and a key the
 * reply leaves out stays null. Every value, ids and dates included, is a string, so callers
 * compare and format it as text.
 */
package mx.gob.syroza.cgti.AppTransito.model;

import java.util.List;

/**
 * One result of the app's API: an event, image, notification, appointment (cita) with its type, day and
 * hour, official, procedure (trámite) or centre. Each reply fills only the fields of its kind.
 */
public class ConnectionFeria {

    private String id;
    private String nombre;
    private String descripcion;
    private String fecha;
    /**
     * A nested place, parsed by the same key-by-name rule as the outer item.
     */
    private ConnectionFecha lugar;
    private String direccion;
    private String url;
    private String thumb;
    private String thumbnail;
    private List<Fechas> fechas;
    private String titulo;
    /**
     * As the citas tests show, a day travels as text such as "2026-12-21" and is sent back
     * unchanged as the dia field.
     */
    private String dia;
    private String hora;
    private String nombres;
    private String apellidos;
    private String email;
    private String telefono;
    private String tramite;
    /**
     * Kept as text. In the citas list, "1", "2" and "3" each get their own colour and icon, and a
     * cita with "3" is refused for editing.
     */
    private String estatus_id;
    private String puesto;
    private String foto;
    private String observacion;
    private String costo;
    private String requisitos;
    private String municipio;
    private String domicilio;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public ConnectionFecha getLugar() {
        return lugar;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Fechas> getFechas() {
        return fechas;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDia() {
        return dia;
    }

    public String getHora() {
        return hora;
    }

    public String getNombres() {
        return nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTramite() {
        return tramite;
    }

    public String getEstatus_id() {
        return estatus_id;
    }

    public String getPuesto() {
        return puesto;
    }

    public String getFoto() {
        return foto;
    }

    public String getObservacion() {
        return observacion;
    }

    public String getCosto() {
        return costo;
    }

    public String getRequisitos() {
        return requisitos;
    }

    public String getMunicipio() {
        return municipio;
    }

    public String getDomicilio() {
        return domicilio;
    }
}
