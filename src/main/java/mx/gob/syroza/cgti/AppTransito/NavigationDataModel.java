/*
 * Plain holder for one drawer entry, filled through setters and read by NavigationAdapter. A field
 * that is never set stays 0 or null.
 */
package mx.gob.syroza.cgti.AppTransito;

/**
 * One section of the drawer's list: its icon, colour and title.
 */
public class NavigationDataModel {

    private int icon;
    /**
     * A packed ARGB colour int, used directly as the row background and saved as a decimal string
     * on tap.
     */
    private int color;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
