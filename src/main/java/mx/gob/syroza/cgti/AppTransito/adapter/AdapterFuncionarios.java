/*
 * Shows a list of staff records with name, job title, email, phone and a photo loaded from a URL.
 * The adapter keeps the caller's list, a row layout resource and a Context, which is used for the
 * font asset and for Glide. Each bind reads the record at the given position and fills the
 * holder's views.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterFuncionarios extends RecyclerView.Adapter<AdapterFuncionarios.MovieViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and each bind read the owner's current list.
     */
    private List<ConnectionFeria> movies;
    private int rowLayout;
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView data;
        TextView data2;
        TextView tel;
        TextView rating;
        ImageView img;
        TextView movieDescription;
        ImageView interesa;
        ImageView imgtipo;

        /**
         * The row layout must define titulo, evento, fechahora, tel and thumbnail; evento receives
         * the job title and fechahora the email.
         */
        public MovieViewHolder(View v) {
            super(v);
            moviesLayout = v.findViewById(R.id.movies_layout);
            movieTitle = v.findViewById(R.id.titulo);
            data = v.findViewById(R.id.evento);
            data2 = v.findViewById(R.id.fechahora);
            tel= v.findViewById(R.id.tel);
            imgtipo = v.findViewById(R.id.thumbnail);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public AdapterFuncionarios(List<ConnectionFeria> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterFuncionarios.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(v);
    }



    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {

        // The bold font is created from assets on every bind and applied only to the name view.
        Typeface textTypefaceB = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Bold.ttf");
        holder.movieTitle.setText(movies.get(position).getNombre());
        holder.movieTitle.setTypeface(textTypefaceB);
        // The job title is shown with ";" appended, so a value P appears as "P;" and a null value
        // appears as "null;".
        holder.data.setText(movies.get(position).getPuesto()+";");
        holder.data2.setText(movies.get(position).getEmail());
        holder.tel.setText(movies.get(position).getTelefono());
        // Appending "" turns a null URL into the text "null", so Log always receives a string.
        Log.e("foto", movies.get(position).getFoto()+"");
        // Glide loads the photo as a bitmap and shows the holder drawable while loading and on
        // error. Both caches are skipped, so the photo is fetched again on each bind.
        Glide.with(context).load(movies.get(position).getFoto()).asBitmap().placeholder(R.drawable.holder).error(R.drawable.holder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imgtipo);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void onClick(View view) {

    }
}
