/*
 * Caches the views of a special-event block that has one large top story above two smaller cards.
 * The constructor finds each view once by id. The top story uses unnumbered ids, and the cards use
 * ids ending in 1 and 2. The badge ids are numbered one ahead of the card ids.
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
 * Special-event block made of a single top story plus two smaller cards. There are three badge
 * trios (title, icon, container): 1 for the top story, 2 and 3 for cards 1 and 2.
 */
public class SpecialEvent3StoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * The viewTypeTitle field is the block's section title, while category, title and summary,
     * together with image, belong only to the top story.
     */
    public TextView viewTypeTitle, category, title, summary;
    public ImageView image;
    public RelativeLayout topSingleStoryLayout;

    public LinearLayout layoutCard1, layoutCard2;
    public TextView category1, category2;
    public TextView title1, title2;
    public ImageView image1, image2;

    /**
     * As an example of the offset numbering, card 2's badge title is tvTopStoryTypeTitle3. In
     * MyNewsMultipleArticleViewHolder, the same card would use tvTopStoryTypeTitle2, so copying
     * binding code between the holders shifts the badges by one card.
     */
    public TextView tvTopStoryTypeTitle1, tvTopStoryTypeTitle2, tvTopStoryTypeTitle3;
    public ImageView ivTypeImage1, ivTypeImage2, ivTypeImage3;
    public RelativeLayout topStoryType1, topStoryType2, topStoryType3;

    public SpecialEvent3StoryViewHolder(View convertView) {
        super(convertView);

        // The top-story views use unnumbered ids, as in SpecialEvent5StoryViewHolder.
        viewTypeTitle = (TextView) convertView.findViewById(R.id.viewTypeTitle);
        category = (TextView) convertView.findViewById(R.id.category);
        image = (ImageView) convertView.findViewById(R.id.image);
        // This is the only top-story lookup without a cast. The generic findViewById gives it the
        // field's TextView type, so it behaves like the cast lookups around it.
        title = convertView.findViewById(R.id.title);
        summary = (TextView) convertView.findViewById(R.id.summary);
        topSingleStoryLayout = (RelativeLayout) convertView.findViewById(R.id.topSingleStoryLayout);

        // The cards use the same numbered ids that MyNewsMultipleArticleViewHolder looks up for
        // its two cards.
        layoutCard1 = (LinearLayout) convertView.findViewById(R.id.layoutCard1);
        layoutCard2 = (LinearLayout) convertView.findViewById(R.id.layoutCard2);
        category1 = (TextView) convertView.findViewById(R.id.category1);
        category2 = (TextView) convertView.findViewById(R.id.category2);
        title1 = (TextView) convertView.findViewById(R.id.title1);
        title2 = (TextView) convertView.findViewById(R.id.title2);
        image1 = (ImageView) convertView.findViewById(R.id.image1);
        image2 = (ImageView) convertView.findViewById(R.id.image2);

        // Trio 1 sits on the top story; trios 2 and 3 sit on cards 1 and 2.
        tvTopStoryTypeTitle1 = convertView.findViewById(R.id.tvTopStoryTypeTitle1);
        ivTypeImage1 = convertView.findViewById(R.id.ivTypeImage1);
        topStoryType1 = convertView.findViewById(R.id.topStoryType1);

        tvTopStoryTypeTitle2 = convertView.findViewById(R.id.tvTopStoryTypeTitle2);
        ivTypeImage2 = convertView.findViewById(R.id.ivTypeImage2);
        topStoryType2 = convertView.findViewById(R.id.topStoryType2);

        tvTopStoryTypeTitle3 = convertView.findViewById(R.id.tvTopStoryTypeTitle3);
        ivTypeImage3 = convertView.findViewById(R.id.ivTypeImage3);
        topStoryType3 = convertView.findViewById(R.id.topStoryType3);
    }
}
