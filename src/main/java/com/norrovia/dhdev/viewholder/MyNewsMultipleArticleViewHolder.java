/*
 * Caches the views of a two-card My News row so that each card can be bound without looking its
 * views up again. The constructor finds each view once in the inflated item view by its numbered
 * id; fields ending in 1 belong to the first card and fields ending in 2 to the second.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

/**
 * Two-card My News row. Each card has a title, category, image and a badge trio (title, icon,
 * container), all numbered like the card.
 */
public class MyNewsMultipleArticleViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layoutCard1, layoutCard2;
    public TextView title1, title2;
    public TextView category1, category2;
    public ImageView image1, image2;

    public TextView tvTopStoryTypeTitle1, tvTopStoryTypeTitle2;
    public ImageView ivTypeImage1, ivTypeImage2;
    public RelativeLayout topStoryType1, topStoryType2;

    public MyNewsMultipleArticleViewHolder(View view) {
        super(view);
        layoutCard1 = (LinearLayout) view.findViewById(R.id.layoutCard1);
        layoutCard2 = (LinearLayout) view.findViewById(R.id.layoutCard2);
        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        category1 = (TextView) view.findViewById(R.id.category1);
        category2 = (TextView) view.findViewById(R.id.category2);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);

        // These lookups need no cast because findViewById is generic and takes its type from the
        // field. If the layout puts a different view class under an id, this line throws a
        // ClassCastException; if the id is absent, the field stays null.
        tvTopStoryTypeTitle1 = view.findViewById(R.id.tvTopStoryTypeTitle1);
        ivTypeImage1 = view.findViewById(R.id.ivTypeImage1);
        topStoryType1 = view.findViewById(R.id.topStoryType1);

        tvTopStoryTypeTitle2 = view.findViewById(R.id.tvTopStoryTypeTitle2);
        ivTypeImage2 = view.findViewById(R.id.ivTypeImage2);
        topStoryType2 = view.findViewById(R.id.topStoryType2);
    }
}
