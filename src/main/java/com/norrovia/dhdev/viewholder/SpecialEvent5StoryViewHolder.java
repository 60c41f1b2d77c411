/*
 * Caches every view of a five-story special-event block so its adapter can bind all the stories
 * from one holder. The layout has a lead story with a section label, category, image, title and
 * summary, plus four smaller cards numbered 1 to 4. Each card has its own container, card,
 * category, title and image. Five numbered type indicators each combine a label, an icon and a
 * container, and every view is looked up once in the constructor.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class SpecialEvent5StoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cards 1 and 2: fields that share a number, meaning a layout, card, category, title and
     * image, together show one story.
     */
    public LinearLayout layoutCard1, layoutCard2;
    public CardView cardView1, cardView2;
    public TextView category1, category2;
    public TextView title1, title2;
    public ImageView image1, image2;

    /**
     * Lead story views; their ids match those used by the single-story holder, so the same names
     * appear in both layouts.
     */
    public TextView viewTypeTitle, category, title, summary;
    public ImageView image;
    public RelativeLayout topSingleStoryLayout;

    /**
     * Cards 3 and 4 use the same per-number grouping as cards 1 and 2.
     */
    public LinearLayout layoutCard3, layoutCard4;
    public CardView cardView3, cardView4;
    public TextView category3, category4;
    public TextView title3, title4;
    public ImageView image3, image4;

    /**
     * Fields with the same number, such as tvTopStoryTypeTitle3, ivTypeImage3 and topStoryType3,
     * form one indicator, five in all.
     */
    public TextView tvTopStoryTypeTitle1, tvTopStoryTypeTitle2, tvTopStoryTypeTitle3, tvTopStoryTypeTitle4, tvTopStoryTypeTitle5;
    public ImageView ivTypeImage1, ivTypeImage2, ivTypeImage3, ivTypeImage4, ivTypeImage5;
    public RelativeLayout topStoryType1, topStoryType2, topStoryType3, topStoryType4, topStoryType5;

    /**
     * Found by R.id.cardview, while cardView1 to cardView4 use card1 to card4, so these similar
     * names refer to different views.
     */
    public CardView cardView;


    public SpecialEvent5StoryViewHolder(View convertView) {
        super(convertView);

        layoutCard1 = (LinearLayout) convertView.findViewById(R.id.layoutCard1);
        layoutCard2 = (LinearLayout) convertView.findViewById(R.id.layoutCard2);
        // The card fields use the ids card1 and card2, so the field names and id names differ
        // here.
        cardView1 = (CardView) convertView.findViewById(R.id.card1);
        cardView2 = (CardView) convertView.findViewById(R.id.card2);
        category1 = (TextView) convertView.findViewById(R.id.category1);
        category2 = (TextView) convertView.findViewById(R.id.category2);
        title1 = (TextView) convertView.findViewById(R.id.title1);
        title2 = (TextView) convertView.findViewById(R.id.title2);
        image1 = (ImageView) convertView.findViewById(R.id.image1);
        image2 = (ImageView) convertView.findViewById(R.id.image2);

        viewTypeTitle = (TextView) convertView.findViewById(R.id.viewTypeTitle);
        category = (TextView) convertView.findViewById(R.id.category);
        image = (ImageView) convertView.findViewById(R.id.image);
        title = convertView.findViewById(R.id.title);
        summary = (TextView) convertView.findViewById(R.id.summary);

        // Container of the lead story, separate from the numbered card layouts.
        topSingleStoryLayout = (RelativeLayout) convertView.findViewById(R.id.topSingleStoryLayout);

        layoutCard3 = (LinearLayout) convertView.findViewById(R.id.layoutCard3);
        layoutCard4 = (LinearLayout) convertView.findViewById(R.id.layoutCard4);
        cardView3 = (CardView) convertView.findViewById(R.id.card3);
        cardView4 = (CardView) convertView.findViewById(R.id.card4);
        category3 = (TextView) convertView.findViewById(R.id.category3);
        category4 = (TextView) convertView.findViewById(R.id.category4);
        title3 = (TextView) convertView.findViewById(R.id.title3);
        title4 = (TextView) convertView.findViewById(R.id.title4);
        image3 = (ImageView) convertView.findViewById(R.id.image3);
        image4 = (ImageView) convertView.findViewById(R.id.image4);

        cardView = (CardView) convertView.findViewById(R.id.cardview);


        // These lookups have no casts and rely on findViewById's generic return type, which is
        // inferred from each field's declared type.
        tvTopStoryTypeTitle1 = convertView.findViewById(R.id.tvTopStoryTypeTitle1);
        ivTypeImage1 = convertView.findViewById(R.id.ivTypeImage1);
        topStoryType1 = convertView.findViewById(R.id.topStoryType1);

        tvTopStoryTypeTitle2 = convertView.findViewById(R.id.tvTopStoryTypeTitle2);
        ivTypeImage2 = convertView.findViewById(R.id.ivTypeImage2);
        topStoryType2 = convertView.findViewById(R.id.topStoryType2);

        tvTopStoryTypeTitle3 = convertView.findViewById(R.id.tvTopStoryTypeTitle3);
        ivTypeImage3 = convertView.findViewById(R.id.ivTypeImage3);
        topStoryType3 = convertView.findViewById(R.id.topStoryType3);

        tvTopStoryTypeTitle4 = convertView.findViewById(R.id.tvTopStoryTypeTitle4);
        ivTypeImage4 = convertView.findViewById(R.id.ivTypeImage4);
        topStoryType4 = convertView.findViewById(R.id.topStoryType4);

        tvTopStoryTypeTitle5 = convertView.findViewById(R.id.tvTopStoryTypeTitle5);
        ivTypeImage5 = convertView.findViewById(R.id.ivTypeImage5);
        topStoryType5 = convertView.findViewById(R.id.topStoryType5);


    }
}
