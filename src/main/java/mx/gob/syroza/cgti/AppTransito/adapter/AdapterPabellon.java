/*
 * Shows ConnectionFeria records as rows with a name in a bold asset font and an image loaded by
 * Picasso. Both tap paths save the record id under "id" in the private "UserDetails" preferences
 * and then start DetalleEvento, but they send different extras. A row tap sends the record's date,
 * its description and its Lugar's name and description, with "tipo" set to "e". An image tap sends
 * the first entry of the dates list and the address with a fallback, plus an empty "descLugar",
 * the url and "tipo" set to "l".
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.DetalleEvento;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterPabellon extends RecyclerView.Adapter<AdapterPabellon.MovieViewHolder> {

    /**
     * Backing list held by reference. Positions in it match adapter positions.
     */
    private List<ConnectionFeria> movies;
    /**
     * Row layout resource. It must contain lugar and thumbnail, which binding uses.
     */
    private int rowLayout;
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView movieDescription;
        TextView rating;
        TextView data,data2;
        ImageView img;

        public MovieViewHolder(View v) {
            super(v);
            moviesLayout =  v.findViewById(R.id.movies_layout);
            // The record's name is shown in the view whose id is lugar.
            movieTitle =  v.findViewById(R.id.lugar);

            img =  v.findViewById(R.id.thumbnail);


            // Taps outside the image go to onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Fields are read from the record at the row's current adapter position.
            String titulo=movies.get(getAdapterPosition()).getNombre();
            String id_evento=movies.get(getAdapterPosition()).getId();
            String fecha=movies.get(getAdapterPosition()).getFecha();
            String descripcion=movies.get(getAdapterPosition()).getDescripcion();
            // This path needs getLugar() to return a non-null object, because both its name and
            // its description are read from it.
            String lugar=movies.get(getAdapterPosition()).getLugar().getNombre();
            String descripcionlugar=movies.get(getAdapterPosition()).getLugar().getDescripcion();


            // commit() writes synchronously, so the id is stored before the activity launch on the
            // next lines.
            SharedPreferences.Editor editor = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
            editor.putString("id", id_evento);
            editor.commit();

            Intent intent = new Intent(context,DetalleEvento.class);
            intent.putExtra("id",id_evento);
            intent.putExtra("titulo",titulo);
            intent.putExtra("fecha",fecha);
            intent.putExtra("descripcion",descripcion);
            intent.putExtra("lugar",lugar);
            intent.putExtra("descLugar",descripcionlugar);
            // "e" marks a launch from this path. The image path sends "l".
            intent.putExtra("tipo","e");
            intent.putExtra("noti","0");

            // FLAG_ACTIVITY_NEW_TASK permits starting from a context that is not an Activity.
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity (intent);
        }


    }

    public AdapterPabellon(List<ConnectionFeria> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterPabellon.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AdapterPabellon.MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPabellon.MovieViewHolder movieViewHolder, final int i) {

        // The font is created from assets on each bind.
        Typeface tyFace= Typeface.createFromAsset(context.getAssets(),"fonts/Rubik-Bold.ttf");


        movieViewHolder.movieTitle.setText(movies.get(i).getNombre());

        movieViewHolder.movieTitle.setTypeface(tyFace);


        // The image is fitted to the view's size, and the holder drawable is shown while loading
        // or on failure.
        Picasso.with(context).load(movies.get(i).getUrl()).fit().placeholder(R.drawable.holder).error(R.drawable.holder).into(movieViewHolder.img);

        // The image's own listener takes its taps. It uses the bound position i and builds its
        // extras from fields other than those the row handler uses.
        movieViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titulo=movies.get(i).getNombre();
                String id_evento=movies.get(i).getId();
                // fecha stays "" whenever reading the first date throws. For example, an empty
                // dates list makes get(0) throw IndexOutOfBoundsException, and a null list throws
                // NullPointerException; both are swallowed.
                String fecha="";

                try {
                    fecha = movies.get(i).getFechas().get(0).getFecha();
                } catch (Exception e) {
                }
                String url=movies.get(i).getUrl();
                // descripcion stays "" only if the call throws. A getter that returns null passes
                // null on.
                String descripcion="";
                try {
                    descripcion = movies.get(i).getDescripcion();
                } catch (Exception e) {
                }
                String lugar=movies.get(i).getDireccion();

                // Both a real null and the literal text "null" are treated as no address. For
                // example, the address "null" is sent as "Sin especificar".
                if (lugar == null || lugar.equals("null")){
                    lugar="Sin especificar";
                }
                // The id is stored in the same preference key as on the row path, before the
                // launch.
                SharedPreferences.Editor editor = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                editor.putString("id", id_evento);
                editor.commit();

                Intent intent = new Intent(context, DetalleEvento.class);
                intent.putExtra("id",id_evento);
                intent.putExtra("titulo",titulo);
                intent.putExtra("fecha",fecha);
                intent.putExtra("descripcion",descripcion);
                intent.putExtra("lugar",lugar);
                // This path has no place description, so it sends an empty "descLugar" and adds a
                // "url" extra that the row path does not send.
                intent.putExtra("descLugar","");
                intent.putExtra("tipo","l");
                intent.putExtra("url",url);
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
        // The row count is the size of the backing list.
        return movies.size()
                ;
    }
}
