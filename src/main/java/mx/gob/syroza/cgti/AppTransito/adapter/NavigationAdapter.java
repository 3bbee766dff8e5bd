/*
 * Binds NavigationDataModel entries to item_navigation rows and turns a tap into navigation. The
 * view holder is an inner, non-static class, so its click handler can reach the adapter's items
 * and context. On a tap it looks up the entry by adapter position, saves the entry's colour, then
 * picks the destination screen by the entry's exact title. Any title with no matching case opens
 * Galeria with tipo "galeria".
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mx.gob.syroza.cgti.AppTransito.Galeria;
import mx.gob.syroza.cgti.AppTransito.Lugares;
import mx.gob.syroza.cgti.AppTransito.Mapa;
import mx.gob.syroza.cgti.AppTransito.NavigationDataModel;
import mx.gob.syroza.cgti.AppTransito.Notificaciones;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.Transito;

/**
 * The drawer's list of sections, each in its colour with its icon and title. A tap stores the
 * section's colour as a decimal string under "color" in UserDetails, which the screens it opens
 * paint their bars with, and opens the section's screen.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.MyViewHolder> {

    /**
     * Kept as the list that was passed in; the holders' adapter positions index into it.
     */
    private ArrayList<NavigationDataModel> items;
    /**
     * Used both to open the UserDetails preferences and to start each destination screen.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icono;
        TextView titulo;

        public MyViewHolder(View v) {
            super(v);
            icono = v.findViewById(R.id.icono);
            titulo = v.findViewById(R.id.titulo);
            // The listener is set on the whole row, so a tap anywhere on it counts, not only on
            // the icon or title.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the tapped row's current index into items.
            NavigationDataModel item = items.get(getAdapterPosition());
            SharedPreferences.Editor editor = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
            // Appending "" turns the int into its decimal string. For example, a colour int of
            // -16777216 is saved as "-16777216".
            editor.putString("color", item.getColor() + "");
            // commit writes synchronously, so the colour is saved before the next screen starts
            // and reads it.
            editor.commit();

            Intent intent;
            // Titles are matched by exact text, including case and accents. The entry for "Ciencia
            // y tecnología" must carry the accent to reach its gallery.
            switch (item.getTitle()) {
                case "Licencias":
                    intent = new Intent(context, Transito.class);
                    break;
                case "Cartelera":
                    intent = new Intent(context, Lugares.class);
                    break;
                case "Mapa":
                    intent = new Intent(context, Mapa.class);
                    break;
                case "Notificaciones":
                    intent = new Intent(context, Notificaciones.class);
                    break;
                case "Nayarit Enamora":
                    intent = new Intent(context, Galeria.class).putExtra("tipo", "nayarit");
                    break;
                case "Ciencia y tecnología":
                    intent = new Intent(context, Galeria.class).putExtra("tipo", "tecnologia");
                    break;
                // Every other title falls back to the general gallery.
                default:
                    intent = new Intent(context, Galeria.class).putExtra("tipo", "galeria");
            }
            context.startActivity(intent);
        }
    }

    public NavigationAdapter(ArrayList<NavigationDataModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavigationDataModel item = items.get(position);
        // The model's colour int is applied as the row background exactly as stored.
        holder.itemView.setBackgroundColor(item.getColor());
        holder.icono.setImageResource(item.getIcon());
        holder.titulo.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
