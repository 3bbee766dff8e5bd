package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

/**
 * The gallery grid of AdapterScroll in a row layout of the caller's, which must hold a thumbnail.
 */
public class AdapterGaleria extends AdapterScroll {

    private int rowLayout;

    public AdapterGaleria(List<ConnectionFeria> imagesList, int rowLayout, Context context) {
        super(imagesList, context);
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }
}
