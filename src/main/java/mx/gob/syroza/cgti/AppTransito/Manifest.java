/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package mx.gob.syroza.cgti.AppTransito;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "mx.gob.syroza.cgti.AppTransito.permission.C2D_MESSAGE";
    }
}
