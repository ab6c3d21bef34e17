/*
 * Binds each int of colors to one swatch view and marks the row whose position equals
 * selectedPosition as selected. The holder's click handler moves that mark and tells the listener.
 * Only the old and new rows are rebound, so a tap costs two rebinds rather than a full refresh.
 */
package com.cydania.goodmorningsms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of colour swatches for the picture screens. The selected swatch is marked; a tap marks
 * the tapped one and reports its position.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

    private final LayoutInflater inflater;
    private final int[] colors;
    private final OnColorSelectedListener listener;
    /**
     * Starts at the caller's index, which is not checked against colors; a value outside
     * 0..length-1 marks no swatch until the first tap.
     */
    private int selectedPosition;

    public ColorAdapter(Context context, int[] colors, int selectedPosition, OnColorSelectedListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(inflater.inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors[position]);
        // Recycled rows are reset here as well, so a row reused from the old selected position
        // loses its mark.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class SwatchHolder extends RecyclerView.ViewHolder {

        final View swatch;

        SwatchHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
            itemView.setOnClickListener(v -> {
                // previous is read before the field changes so that both rows can be notified. For
                // example, with 0 selected and a tap on 2, rows 0 and 2 rebind and the listener
                // receives 2.
                int previous = selectedPosition;
                selectedPosition = getAdapterPosition();
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
                listener.onColorSelected(selectedPosition);
            });
        }
    }
}
