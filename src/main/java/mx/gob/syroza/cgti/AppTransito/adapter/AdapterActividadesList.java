/*
 * Shows a list of event records, each row with the event name, place name, a reformatted date and
 * a remote image. Tapping a row or its image opens the event detail screen. The adapter keeps the
 * caller's list, a row layout resource and a Context. Both tap handlers send the same extras and
 * first store the chosen id under "id" in the "UserDetails" preferences. They start the screen
 * with FLAG_ACTIVITY_NEW_TASK, so the stored Context need not be an Activity.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import mx.gob.syroza.cgti.AppTransito.DetalleEvento;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterActividadesList extends RecyclerView.Adapter<AdapterActividadesList.MovieViewHolder> {

    /**
     * Held by reference, not copied: getItemCount, every bind and both click handlers read it
     * directly, so changes the owner makes show on the next bind or tap.
     */
    private List<ConnectionFeria> movies;
    private int rowLayout;
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView data;
        TextView data2;
        TextView rating;
        ImageView img;
        TextView movieDescription;
        ImageView interesa;
        ImageView imgtipo;

        public MovieViewHolder(View v) {
            super(v);
            moviesLayout = v.findViewById(R.id.movies_layout);
            movieTitle = v.findViewById(R.id.titulo);
            data = v.findViewById(R.id.evento);
            data2 = v.findViewById(R.id.fechahora);
            imgtipo = v.findViewById(R.id.thumbnail);

            // The whole row is the click target, so a tap anywhere outside the image, which gets
            // its own listener in onBindViewHolder, runs onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Converts the stored "yyyy-MM-dd HH:mm" text to "dd MMM yyyy hh:mm a". For example, a
            // time of 14:30 becomes 02:30 with the PM marker, and the month becomes its short name
            // in the device's default locale. If parsing fails, the stack trace is printed and the
            // "fecha" extra is sent as null.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            // getAdapterPosition gives the holder's current position, so the record read is the
            // one the row shows now, even after items above it were inserted or removed.
            String fecha = movies.get(getAdapterPosition()).getFecha();
            String output;
            try {
                output = outFormat.format(inFormat.parse(fecha));
            } catch (ParseException e) {
                e.printStackTrace();
                output = null;
            }
            String feria = movies.get(getAdapterPosition()).getNombre();
            String id = movies.get(getAdapterPosition()).getId();
            String desc =movies.get(getAdapterPosition()).getDescripcion();
            // Requires getLugar() to return a non-null object, since its name is read directly.
            String lugar = movies.get(getAdapterPosition()).getLugar().getNombre();
            String direccion = movies.get(getAdapterPosition()).getDireccion();

            String img = movies.get(getAdapterPosition()).getUrl();


            //método para validar si "direccion" es nulo
            if(direccion==null || direccion.equals("null")){
                direccion=" ";
                Log.e("Entro","es nulo");
            }

            SharedPreferences prefs = context.getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // commit writes synchronously, so the id is persisted in preferences before the next
            // screen is launched.
            editor.putString("id", id);

            editor.commit();

            Intent i=new Intent(context, DetalleEvento.class);
            i.putExtra("id", id);
            i.putExtra("titulo", feria);
            i.putExtra("fecha", output);
            i.putExtra("descripcion", desc);
            i.putExtra("lugar", lugar);
            i.putExtra("descLugar", direccion);
            i.putExtra("url", img);
            // "tipo" is fixed to "e" and "noti" to "0" for every launch from this list.
            i.putExtra("tipo", "e");
            i.putExtra("noti", "0");

            // Starting an activity from a Context that is not an Activity throws unless NEW_TASK
            // is set, so this flag lets any stored Context be used.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * rowLayout is the layout resource inflated for every row; it must contain the ids the holder
     * looks up (movies_layout, titulo, evento, fechahora, thumbnail).
     */
    public AdapterActividadesList(List<ConnectionFeria> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterActividadesList.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AdapterActividadesList.MovieViewHolder(v);
    }



    @Override
    public void onBindViewHolder(AdapterActividadesList.MovieViewHolder holder, final int position) {

        // The bold font is created from assets on every bind and applied to the title, place and
        // date views.
        Typeface textTypefaceB = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Bold.ttf");
        final SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        // Same date conversion as in the click handler; a parse failure leaves the date view with
        // null text.
        final String fecha = movies.get(position).getFecha();
        String output;
        try {
            output = outFormat.format(inFormat.parse(fecha));
        } catch (ParseException e) {
            e.printStackTrace();
            output = null;
        }

        holder.movieTitle.setText(movies.get(position).getNombre());
        holder.movieTitle.setTypeface(textTypefaceB);
        holder.data.setTypeface(textTypefaceB);
        holder.data2.setTypeface(textTypefaceB);
        holder.data.setText(movies.get(position).getLugar().getNombre());
        holder.data2.setText(output);
        // Glide loads the image URL as a bitmap and shows the holder drawable while loading and on
        // error. It skips both the memory and disk caches, so the image is fetched again on each
        // bind.
        Glide.with(context).load(movies.get(position).getUrl()).asBitmap().placeholder(R.drawable.holder).error(R.drawable.holder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imgtipo);


        // A separate listener on the image consumes taps there instead of the row listener. It
        // captures the position given at bind time rather than the holder's current position, then
        // sends the same extras as the row handler.
        holder.imgtipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                String fecha = movies.get(position).getFecha();
                String output;
                try {
                    output = outFormat.format(inFormat.parse(fecha));
                } catch (ParseException e) {
                    e.printStackTrace();
                    output = null;
                }
                String feria = movies.get(position).getNombre();
                String id = movies.get(position).getId();
                String desc =movies.get(position).getDescripcion();
                String lugar = movies.get(position).getLugar().getNombre();
                String direccion = movies.get(position).getDireccion();
                // Logs the raw address with a trailing ";" before the null handling below.
                Log.e("No Entro",direccion+";");
                //método para validar si "direccion" es nulo
                if(direccion==null || direccion.equals("null")){
                    direccion=" ";
                    Log.e("Entro","es nulo");
                }
                String img = movies.get(position).getUrl();

                SharedPreferences prefs = context.getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("id", id);

                editor.commit();

                Intent i=new Intent(context, DetalleEvento.class);
                i.putExtra("id", id);
                i.putExtra("titulo", feria);
                i.putExtra("fecha", output);
                i.putExtra("descripcion", desc);
                i.putExtra("lugar", lugar);
                i.putExtra("descLugar", direccion);
                i.putExtra("url", img);
                i.putExtra("tipo", "e");
                i.putExtra("noti", "0");


                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

    }



    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
}
