package mx.gob.syroza.cgti.AppTransito.model;

/**
 * One date, as "yyyy-MM-dd".
 */
public class Fechas {

    private String fecha;

    public String getFecha() {
        return fecha;
    }
}
