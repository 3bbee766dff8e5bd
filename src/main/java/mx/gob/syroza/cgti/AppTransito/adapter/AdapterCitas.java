/*
 * Lists appointment records, colouring each row and picking an icon from its status id. Each row
 * shows the person's name, email, phone, procedure, day and time. Tapping a row opens the edit
 * screen with the person's id and contact data, unless the status is "2" or "3"; then a dialog
 * says the appointment cannot be edited. removeItem and restoreItem change the shared list and
 * notify only the affected position, so the RecyclerView animates a single removal or reinsertion.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.Editar;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterCitas extends RecyclerView.Adapter<AdapterCitas.MyViewHolder> {

    /**
     * Held by reference; removeItem and restoreItem mutate this same list, so the caller's list
     * changes too.
     */
    private List<ConnectionFeria> movies;
    private int rowLayout;
    private Context context;


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            Typeface textTypefaceB = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Bold.ttf");
            // Status "1" gives a blue background with the agendado icon, "2" green with
            // finalizado, and "3" red with cancelado. Any other value sets neither, so a recycled
            // row keeps the colour and icon of the record it showed before. The status must be
            // non-null because equals is called on it.
            String estatus = movies.get(position).getEstatus_id();
            if(estatus.equals("1")){
                holder.status.setBackgroundColor(Color.parseColor("#3FB6E8"));
                holder.img.setImageResource(R.drawable.agendado);
            }else if (estatus.equals("2")){
                holder.status.setBackgroundColor(Color.parseColor("#7BCB79"));
                holder.img.setImageResource(R.drawable.finalizado);
            }else if (estatus.equals("3")){
                holder.status.setBackgroundColor(Color.parseColor("#E04264"));
                holder.img.setImageResource(R.drawable.cancelado);
            }

            // Name and surname are joined with one space.
            holder.movieTitle.setText(movies.get(position).getNombres()+" "+ movies.get(position).getApellidos());
            holder.movieTitle.setTypeface(textTypefaceB);
            holder.data.setTypeface(textTypefaceB);
            holder.data2.setTypeface(textTypefaceB);
            holder.rating.setTypeface(textTypefaceB);
            holder.movieDescription.setTypeface(textTypefaceB);

            holder.data.setText(movies.get(position).getEmail());
            holder.data2.setText(movies.get(position).getTelefono());
            holder.rating.setText(movies.get(position).getTramite());
            // A day value D and an hour value H produce "El D A las H"; both are shown as stored,
            // without reformatting.
            holder.movieDescription.setText("El "+movies.get(position).getDia()+" A las "+ movies.get(position).getHora());
                                    
        }



        @Override
        public int getItemCount() {
            return movies.size();
        }

    public void onClick(View view) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public RelativeLayout status;
            public LinearLayout moviesLayout;
            public TextView movieTitle;
            public TextView data;
            public TextView data2;
            public TextView rating;
            public ImageView img;
            public TextView movieDescription;
            public ImageView interesa;
            public ImageView imgtipo;

            public MyViewHolder(View v) {
                super(v);
                // The layout must provide these ids: status is the RelativeLayout whose background
                // carries the status colour, and icono is the status image.
                moviesLayout = v.findViewById(R.id.movies_layout);
                status=v.findViewById(R.id.status);
                img= v.findViewById(R.id.icono);
                movieTitle = v.findViewById(R.id.nombre);
                rating = v.findViewById(R.id.tipo);
                data = v.findViewById(R.id.evento);
                data2 = v.findViewById(R.id.tvtipo);
                movieDescription = v.findViewById(R.id.fechahora);


                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Reads the record at the holder's current position, so the data match the row
                // shown even after removeItem or restoreItem shifted positions.
                String nombres = movies.get(getAdapterPosition()).getNombres();
                String apellidos = movies.get(getAdapterPosition()).getApellidos();
                String email = movies.get(getAdapterPosition()).getEmail();
                String telefono =movies.get(getAdapterPosition()).getTelefono();
                String id = movies.get(getAdapterPosition()).getId();
                String estatus=movies.get(getAdapterPosition()).getEstatus_id();
                // "2" and "3" are the statuses drawn with the finalizado and cancelado icons; they
                // get a dialog. Any other status, including "1", goes to the editor.
                if(estatus.equals("2") || estatus.equals("3")){
                    // The dialog is built from the Context of the tapped view's root rather than
                    // the stored one, so it is tied to the window showing the list.
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setTitle("Mensaje.");
                    builder.setMessage("La cita elegida no se puede editar.");

                    builder.setCancelable(true);

                    // The Aceptar handler is empty, so pressing it only dismisses the dialog;
                    // tapping outside also dismisses it because the dialog is cancelable.
                    builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.show();
                }else {
                    // Only the id and contact fields go to the editor; procedure, day, hour and
                    // status are not passed.
                    Intent i = new Intent(context, Editar.class);
                    i.putExtra("id", id);
                    i.putExtra("nombre", nombres);
                    i.putExtra("apellido", apellidos);
                    i.putExtra("email", email);
                    i.putExtra("telefono", telefono);

                    // NEW_TASK lets the stored Context start the activity even when it is not an
                    // Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }

    public AdapterCitas(List<ConnectionFeria> movies, int rowLayout, Context context) {
        this.movies = movies;
        this.rowLayout = rowLayout;
        this.context = context;
    }


    /**
     * Removes the record and notifies only that position, so other rows keep their holders and the
     * removal animates. The position must be within the list, or remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        movies.remove(position);
        Log.e("Position adapter2", position+";");
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Reinserts an item, for example one taken out by removeItem, and notifies that single
     * insertion. The position may range from 0 to the current size; the size itself appends at the
     * end.
     */
    public void restoreItem(ConnectionFeria item, int position) {
        movies.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
