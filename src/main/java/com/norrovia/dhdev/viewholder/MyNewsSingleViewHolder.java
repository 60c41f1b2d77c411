/*
 * Caches the card, text and image views of a single news row once, at construction, so the adapter
 * that binds the row can set them without repeated lookups. Each field is found by the id of the
 * same name in the row layout, and findViewById leaves a field null when that id is absent.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class MyNewsSingleViewHolder extends RecyclerView.ViewHolder {
    public CardView cardview;
    public TextView summary, title, category, tvTopSliderArticleType;
    public ImageView ivTopSliderArticleType, image;

    public MyNewsSingleViewHolder(View view) {
        super(view);
        cardview = (CardView) view.findViewById(R.id.cardview);
        summary = (TextView) view.findViewById(R.id.summary);
        title = (TextView) view.findViewById(R.id.title);
        category = (TextView) view.findViewById(R.id.category);
        ivTopSliderArticleType = (ImageView) view.findViewById(R.id.ivTopSliderArticleType);
        image = (ImageView) view.findViewById(R.id.image);
        tvTopSliderArticleType = (TextView) view.findViewById(R.id.tvTopSliderArticleType);
    }
}
