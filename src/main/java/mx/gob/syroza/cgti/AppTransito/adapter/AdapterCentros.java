/*
 * Binds a caller-owned list of records into rows built from a caller-supplied layout. Each row
 * shows the record's municipality in the title view and its address in the second text view. The
 * list is kept by reference, so its size at each call sets the row count.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterCentros extends RecyclerView.Adapter<AdapterCentros.MovieViewHolder> {

    /**
     * Kept by reference, not copied; the owner's later changes appear on the next bind.
     */
    private List<ConnectionFeria> movies;
    private int rowLayout;
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView data;
        TextView fecha;
        TextView rating;
        ImageView img;
        ImageView interesa;

        public MovieViewHolder(View v) {
            super(v);

            // The layout passed in must define these ids. findViewById returns null for a missing
            // one, and binding titulo or municipio would then fail.
            moviesLayout = v.findViewById(R.id.actividades_layout);
            movieTitle = v.findViewById(R.id.titulo);
            data = v.findViewById(R.id.municipio);
            fecha = v.findViewById(R.id.fecha);
            img = v.findViewById(R.id.thumbnail);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public AdapterCentros(List<ConnectionFeria> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterCentros.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // Only the title and municipio views are set; the date and image views keep what the
        // layout defines.
        holder.movieTitle.setText(movies.get(position).getMunicipio());
        holder.data.setText(movies.get(position).getDomicilio());
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void onClick(View view) {

    }
}
