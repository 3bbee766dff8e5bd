/*
 * Shows ConnectionFeria records as thumbnail images inflated from the fixed item_galeria layout. A
 * tap on a thumbnail opens FulImage with the record's full-size url as "link". addImages appends
 * records to the held list and redraws every row.
 */
package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.FulImage;
import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

public class AdapterScroll extends RecyclerView.Adapter<AdapterScroll.MyViewHolder> {

    /**
     * The caller's list, held by reference. addImages adds to it, so it must be mutable, and the
     * caller sees the new items too.
     */
    private List<ConnectionFeria> imagesList;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener{
        ImageView imagen;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imagen=itemView.findViewById(R.id.thumbnail);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public AdapterScroll(List<ConnectionFeria> imagesList, Context context) {
        this.imagesList = imagesList;
        this.context = context;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemLista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_galeria, parent, false);
        // The row is inflated unattached, because RecyclerView adds it to the parent.
        return new MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        // The cell shows the thumbnail url, while a tap opens the separate full-size url from
        // getUrl.
        String url=imagesList.get(i).getThumbnail();

        // Picasso fits the image to the view, with the holder drawable used while loading and on
        // error.
        Picasso.with(context).load(url) .fit().placeholder(R.drawable.holder).error(R.drawable.holder).into(holder.imagen);


        // Each bind replaces the listener, which captures the position i it was bound at.
        holder.imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link =imagesList.get(i).getUrl();
                Intent intent = new Intent(context, FulImage.class);
                intent.putExtra("link",link);
                // No FLAG_ACTIVITY_NEW_TASK is set here, so the context passed in should be an
                // Activity for startActivity to work.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }


    /**
     * Appends each record in order, duplicates included, then calls notifyDataSetChanged so every
     * row rebinds, even when the list is empty. A null argument throws.
     */
    public void addImages(List<ConnectionFeria> list){
        for (ConnectionFeria model : list){
            imagesList.add(model);
        }
        notifyDataSetChanged();
    }
}
