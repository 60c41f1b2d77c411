package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

/**
 * Special-event block made of a section title and two story cards. Each card has its own badge
 * trio (title, icon, container), numbered like the card.
 */
public class SpecialEvent2StoryViewHolder extends RecyclerView.ViewHolder {

    public TextView viewTypeTitle;

    public LinearLayout layoutCard1, layoutCard2;
    public TextView category1, category2;
    public TextView title1, title2;
    public ImageView image1, image2;

    public TextView tvTopStoryTypeTitle1, tvTopStoryTypeTitle2;
    public ImageView ivTypeImage1, ivTypeImage2;
    public RelativeLayout topStoryType1, topStoryType2;

    public SpecialEvent2StoryViewHolder(View convertView) {
        super(convertView);

        viewTypeTitle = (TextView) convertView.findViewById(R.id.viewTypeTitle);

        // The cards use the same numbered ids as cards 1 and 2 of SpecialEvent5StoryViewHolder.
        layoutCard1 = (LinearLayout) convertView.findViewById(R.id.layoutCard1);
        layoutCard2 = (LinearLayout) convertView.findViewById(R.id.layoutCard2);
        category1 = (TextView) convertView.findViewById(R.id.category1);
        category2 = (TextView) convertView.findViewById(R.id.category2);
        title1 = (TextView) convertView.findViewById(R.id.title1);
        title2 = (TextView) convertView.findViewById(R.id.title2);
        image1 = (ImageView) convertView.findViewById(R.id.image1);
        image2 = (ImageView) convertView.findViewById(R.id.image2);

        // Badge trio N belongs to card N.
        tvTopStoryTypeTitle1 = convertView.findViewById(R.id.tvTopStoryTypeTitle1);
        ivTypeImage1 = convertView.findViewById(R.id.ivTypeImage1);
        topStoryType1 = convertView.findViewById(R.id.topStoryType1);

        tvTopStoryTypeTitle2 = convertView.findViewById(R.id.tvTopStoryTypeTitle2);
        ivTypeImage2 = convertView.findViewById(R.id.ivTypeImage2);
        topStoryType2 = convertView.findViewById(R.id.topStoryType2);
    }
}
