/*
 * Shows ConnectionFeria records as notification rows with a title, a description and a thumbnail
 * that Glide loads without caching. A tap on the row or on the thumbnail opens
 * DetalleNotificacion. Both paths pass the record's title, description and url as "titulo",
 * "descripcion" and "link", with "noti" set to "0". The list is held by reference and indexed by
 * adapter position.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.DetalleNotificacion;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterNotificacion extends RecyclerView.Adapter<AdapterNotificacion.MovieViewHolder>{

    /**
     * Backing list. Its index is the adapter position used by binding and by both handlers.
     */
    private List<ConnectionFeria> movies;
    /**
     * Row layout resource. It must provide titulo, evento, fechahora and thumbnail, because
     * binding uses all four.
     */
    private int rowLayout;
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView data2;
        TextView data;
        TextView movieDescription;
        TextView rating;
        ImageView img,imgtipo,interesa;


        public MovieViewHolder(View v) {
            super(v);
            moviesLayout =  v.findViewById(R.id.movies_layout);
            movieTitle =  v.findViewById(R.id.titulo);
            data =  v.findViewById(R.id.evento);
            data2 =  v.findViewById(R.id.fechahora);
            imgtipo =  v.findViewById(R.id.thumbnail);


            // Taps anywhere in the row except the thumbnail reach onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The record is looked up by the row's position at the moment of the tap.
            String titulo=movies.get(getAdapterPosition()).getTitulo();
            String descripcion=movies.get(getAdapterPosition()).getDescripcion();
            String url=movies.get(getAdapterPosition()).getUrl();

            Intent intent = new Intent(context,DetalleNotificacion.class);
            intent.putExtra("titulo",titulo);
            intent.putExtra("descripcion",descripcion);
            intent.putExtra("link",url);
            // "noti" is sent as the String "0", so a receiver has to read it with getStringExtra;
            // getIntExtra would return its default.
            intent.putExtra("noti","0");

            // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
            // Activity.
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity (intent);
        }


    }

    public AdapterNotificacion(List<ConnectionFeria> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterNotificacion.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AdapterNotificacion.MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterNotificacion.MovieViewHolder movieViewHolder, final int i) {

        // The font is loaded from assets each time a row is bound.
        Typeface tyFace= Typeface.createFromAsset(context.getAssets(),"fonts/Rubik-Bold.ttf");

        // Only the title and the description get text here. data2 receives just the typeface, so
        // it keeps whatever text the layout gives it.
        movieViewHolder.movieTitle.setText(movies.get(i).getTitulo());
        movieViewHolder.movieTitle.setTypeface(tyFace);
        movieViewHolder.data.setTypeface(tyFace);
        movieViewHolder.data2.setTypeface(tyFace);

        movieViewHolder.data.setText(movies.get(i).getDescripcion());



        // This uses the Glide 3 asBitmap API. DiskCacheStrategy.NONE together with
        // skipMemoryCache(true) makes every bind download the thumbnail again. The holder drawable
        // covers both loading and errors.
        Glide.with(context)
                .load( movies.get(i).getThumb())
                .asBitmap()
                .placeholder(R.drawable.holder)
                .error(R.drawable.holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE )
                .skipMemoryCache(true)
                .into(movieViewHolder.imgtipo) ;


        // The thumbnail's own listener takes its taps away from the row listener. It uses the
        // bound position i and sends the same four extras.
        movieViewHolder.imgtipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String titulo=movies.get(i).getTitulo();
                String descripcion=movies.get(i).getDescripcion();
                String url=movies.get(i).getUrl();

                Intent intent = new Intent(context,DetalleNotificacion.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("descripcion",descripcion);
                intent.putExtra("link",url);
                intent.putExtra("noti","0");

                intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity (intent);
            }
        });

    }




    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        // The row count equals the size of the backing list.
        return movies.size()
                ;
    }

}
