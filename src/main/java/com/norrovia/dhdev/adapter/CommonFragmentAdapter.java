/*
 * Fills a RecyclerView with a fixed number of rows from recyclerview_item_my_news, each showing
 * "Common : " followed by its position, with no backing data list.
 */
package com.norrovia.dhdev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class CommonFragmentAdapter extends RecyclerView.Adapter<CommonFragmentAdapter.MYNewsViewHolder> {
    @NonNull
    @Override
    public MYNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_my_news, parent, false);
        return new MYNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MYNewsViewHolder holder, int position) {
        // The text comes only from the position, e.g. row 3 shows "Common : 3".
        holder.title.setText("Common : "+position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so positions always run from 0 to 24.
        return 25;
    }

    class MYNewsViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        MYNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
