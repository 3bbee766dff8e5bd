/*
 * Shows ConnectionSSAG agenda entries as rows with the event, the place, a "fecha, hora" line and
 * a status label whose colours depend on the entry's asistegob value. A thumbnail image is visible
 * only for entries whose tipo is "CUMPLEAÑOS". A tap on a row starts MainActivity with ten of the
 * entry's fields as String extras. The image has no listener of its own, so taps on it also reach
 * the row's handler.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.MainActivity;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionSSAG;

public class AdapterPreAgenda extends RecyclerView.Adapter<AdapterPreAgenda.MovieViewHolder> {

    /**
     * Backing list held by reference and indexed by adapter position.
     */
    private List<ConnectionSSAG> movies;
    /**
     * Row layout resource. It must contain titulo, evento, fechahora, tvtipo and thumbnail: the
     * holder reads tvtipo's colours at once, and binding uses the rest.
     */
    private int rowLayout;
    private Context context;

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout moviesLayout;
        TextView movieTitle;
        TextView tipo;
        TextView data;
        TextView data2;
        TextView movieDescription;
        TextView rating;
        ImageView img,imgtipo;
        /**
         * The label's text colours as inflated, taken before any bind recolours the label. The
         * fallback branch in binding restores them.
         */
        ColorStateList colores;


        public MovieViewHolder(View v) {
            super(v);
            moviesLayout = v.findViewById(R.id.actividades_layout);
            movieTitle = v.findViewById(R.id.titulo);
            data = v.findViewById(R.id.evento);
            data2 = v.findViewById(R.id.fechahora);
            tipo = v.findViewById(R.id.tvtipo);
            imgtipo = v.findViewById(R.id.thumbnail);
            // img and imgtipo refer to the same thumbnail view.
            img = imgtipo;
            colores = tipo.getTextColors();


            // The whole row, the image included, dispatches taps to onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Each field is read from the entry at the row's position when tapped.
            String idevento=movies.get(getAdapterPosition()).getEvento();
            String fecha=movies.get(getAdapterPosition()).getFecha();
            String hora=movies.get(getAdapterPosition()).getHora();
            String lugar=movies.get(getAdapterPosition()).getLugar();
            String invitado=movies.get(getAdapterPosition()).getEnvia();
            String confirma=movies.get(getAdapterPosition()).getAsistencia();
            String id=movies.get(getAdapterPosition()).getIdagenda();
            String idarchivo=movies.get(getAdapterPosition()).getIdarchivo();
            String asistenciatipo=movies.get(getAdapterPosition()).getAsistenciatipo();
            String tipo=movies.get(getAdapterPosition()).getTipo();

            // Every extra is a String. A receiver must read them with getStringExtra under exactly
            // these keys.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("evento",idevento);
            intent.putExtra("id",id);
            intent.putExtra("idarchivo",idarchivo);
            intent.putExtra("fecha",fecha);
            intent.putExtra("tipo",tipo);
            intent.putExtra("hora",hora);
            intent.putExtra("lugar",lugar);
            intent.putExtra("asistencia",confirma);
            intent.putExtra("invita",invitado);
            intent.putExtra("asistenciatipo",asistenciatipo);
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start MainActivity.
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity (intent);
        }


    }

    public AdapterPreAgenda(List<ConnectionSSAG> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public AdapterPreAgenda.MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AdapterPreAgenda.MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPreAgenda.MovieViewHolder movieViewHolder, final int i) {


        movieViewHolder.movieTitle.setText(movies.get(i).getEvento());
        movieViewHolder.data.setText(movies.get(i).getLugar());
        // For fecha F and hora H the line reads "F, H". A null part prints as the text null.
        movieViewHolder.data2.setText(movies.get(i).getFecha()+", "+movies.get(i).getHora());
        // The status is compared case-sensitively and in this order, so "si" matches no branch.
        // The "AUDIENCIA" test runs only when the status is none of the four values, and it checks
        // tipo, not status. Each branch sets both the background and the text colour, so a
        // recycled row never keeps the previous entry's colours. getAsistegob must not return
        // null, or equals throws.
        if(movies.get(i).getAsistegob().equals("SIN CONFIRMAR")){
            movieViewHolder.tipo.setBackgroundColor(Color.parseColor("#E9ECEF"));
            movieViewHolder.tipo.setTextColor(Color.parseColor("#000000"));
        }else if(movies.get(i).getAsistegob().equals("CANCELADO")){
            movieViewHolder.tipo.setBackgroundColor(Color.parseColor("#777777"));
            movieViewHolder.tipo.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(movies.get(i).getAsistegob().equals("SI")){
            movieViewHolder.tipo.setBackgroundColor(Color.parseColor("#20364C"));
            movieViewHolder.tipo.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(movies.get(i).getAsistegob().equals("NO")){
            movieViewHolder.tipo.setBackgroundColor(Color.parseColor("#CE2A31"));
            movieViewHolder.tipo.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(movies.get(i).getTipo().equals("AUDIENCIA")){
            movieViewHolder.tipo.setBackgroundColor(Color.parseColor("#53BA7D"));
            movieViewHolder.tipo.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            // Rows are recycled: any other status shows the label as the layout gives it.
            movieViewHolder.tipo.setBackground(null);
            movieViewHolder.tipo.setTextColor(movieViewHolder.colores);
        }
        // getTipo must be non-null. Only an exact match with "CUMPLEAÑOS", including the Ñ, shows
        // the image; every other value hides it and releases its layout space.
        if( !movies.get(i).getTipo().equals( "CUMPLEAÑOS" )){
            movieViewHolder.img.setVisibility( View.GONE );
        }else{
            movieViewHolder.img.setVisibility( View.VISIBLE );
        }


        // The label's text is the raw status string that chose its colours above.
        movieViewHolder.tipo.setText(movies.get(i).getAsistegob());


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
