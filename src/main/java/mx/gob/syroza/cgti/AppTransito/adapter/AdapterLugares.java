/*
 * Shows a list of ConnectionFecha records as rows, each with a name in a bold font loaded from
 * assets and an image fetched by Picasso. A tap on the row or on its image copies the record's
 * date strings and id into an Intent and starts ScrollableTabsActivity with them as the "fechas"
 * and "idLugar" extras. The adapter holds the caller's list by reference, and every lookup is by
 * position in that list.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.ScrollableTabsActivity;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFecha;
import mx.gob.syroza.cgti.AppTransito.model.Fechas;

public class AdapterLugares extends RecyclerView.Adapter<AdapterLugares.MovieViewHolder> {

    /**
     * Backing list shared with the caller. Its indexes are the positions used by binding and by
     * both click handlers.
     */
    private List<ConnectionFecha> movies;
    /**
     * Layout resource inflated for each row. Binding reads its titulo and thumbnail views, so the
     * layout must contain both.
     */
    private int rowLayout;
    /**
     * Used for the asset font, for Picasso and to start the activity.
     */
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView movieDescription;
        TextView rating;
        ImageView img,interesa;
        TextView data;

        public MovieViewHolder(View v) {
            super(v);
            moviesLayout =  v.findViewById(R.id.seccion_layout);
            movieTitle =  v.findViewById(R.id.titulo);
            img =  v.findViewById(R.id.thumbnail);


            // Taps on any part of the row other than the image reach onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            List<String> cadenas = new ArrayList<>();

            // getAdapterPosition gives the row's position at tap time. The loop copies each date
            // string in list order, so a record with 3 dates gives a 3-element extra, and a record
            // with none gives an empty one.
            int fechas=movies.get(getAdapterPosition()).getFechas().size();
            for(int i=0;i<fechas;i++)
            {
                Log.e("cadenas",movies.get(getAdapterPosition()).getFechas().get(i).getFecha()+"");
                cadenas.add(movies.get(getAdapterPosition()).getFechas().get(i).getFecha());
            }
            String id=movies.get(getAdapterPosition()).getId();

            Intent intent = new Intent(context,ScrollableTabsActivity.class);
            intent.putExtra("idLugar",id);
            // The cast holds because cadenas was created as an ArrayList, which
            // putStringArrayListExtra requires.
            intent.putStringArrayListExtra("fechas", (ArrayList<String>) cadenas);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity (intent);
        }


    }

    public AdapterLugares(List<ConnectionFecha> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterLugares.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterLugares.MovieViewHolder movieViewHolder, final int i) {

        // The font is read from assets/fonts on every bind.
        Typeface tyFace= Typeface.createFromAsset(context.getAssets(),"fonts/Rubik-Bold.ttf");


        movieViewHolder.movieTitle.setTypeface(tyFace);


        movieViewHolder.movieTitle.setText(movies.get(i).getNombre());


        // fit() scales the image to the ImageView's measured size. The holder drawable shows while
        // loading and again if the load fails.
        Picasso.with(context).load(movies.get(i).getUrl()).fit().placeholder(R.drawable.holder).error(R.drawable.holder).into(movieViewHolder.img);

        // A click listener on the image makes it handle its own taps, so they come here and not to
        // the row listener. This handler uses the bound position i and builds the same extras as
        // the row handler.
        movieViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> cadenas = new ArrayList<>();

                int fechas=movies.get(i).getFechas().size();
                for(int j=0;j<fechas;j++)
                {
                    Log.e("cadenas",movies.get(i).getFechas().get(j).getFecha()+"");
                    cadenas.add(movies.get(i).getFechas().get(j).getFecha());
                }

                String id=movies.get(i).getId();
                Intent intent = new Intent(context, ScrollableTabsActivity.class);
                intent.putExtra("idLugar",id);
                intent.putStringArrayListExtra("fechas", (ArrayList<String>) cadenas);
                intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity (intent);
            }
        });

    }




    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        // The row count is simply the size of the backing list.
        return movies.size()
                ;
    }
}
