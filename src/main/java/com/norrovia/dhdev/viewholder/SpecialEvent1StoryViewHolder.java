/*
 * Caches the views of a single special-event story card: a section label, category, headline,
 * summary, image and card container. A separate group of three views holds a story-type label, an
 * icon and their container.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class SpecialEvent1StoryViewHolder extends RecyclerView.ViewHolder {


    public TextView viewTypeTitle, category, title, summary, tvTopStoryTypeTitle;
    public ImageView image;
    public CardView cardview;
    public ImageView ivTypeImage;
    public RelativeLayout topStoryType;

    public SpecialEvent1StoryViewHolder(View convertView) {
        super(convertView);


        viewTypeTitle = (TextView) convertView.findViewById(R.id.viewTypeTitle);

        category = (TextView) convertView.findViewById(R.id.category);
        image = (ImageView) convertView.findViewById(R.id.image);
        title = convertView.findViewById(R.id.title);
        summary = (TextView) convertView.findViewById(R.id.summary);
        cardview = (CardView) convertView.findViewById(R.id.cardview);


        // This group is looked up by its own ids, so a layout without it leaves all three fields
        // null.
        tvTopStoryTypeTitle = convertView.findViewById(R.id.tvTopStoryTypeTitle);
        ivTypeImage = convertView.findViewById(R.id.ivTypeImage);
        topStoryType = convertView.findViewById(R.id.topStoryType);


    }
}
