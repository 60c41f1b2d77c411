/*
 * Supplies a ViewPager with a fixed set of four benefit cards. instantiateItem inflates a page and
 * fills its image, headline and subheadline from parallel collections indexed by position. It then
 * picks a gradient background, adds the page to the container and returns the view itself as the
 * page key. isViewFromObject matches on identity and destroyItem removes the same view. Card taps
 * are forwarded to the listener set through setOnBenefitCardClickListener. The field is read at
 * tap time, so a listener set after the pages exist still receives taps.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.OnBenefitCardClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BenefitsWalkthroughAdapter extends PagerAdapter  {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnBenefitCardClickListener onBenefitCardClickListener;
    /**
     * Images, headlines and subheadlines are matched by index and need at least getCount entries.
     * For example, position 2 gets the notification image, the "Notification personalisation"
     * headline and its matching subheadline.
     */
    private static final int[] IMAGE_RES_IDS = {
            R.drawable.benefit_walkthough_news_personalization_image,
            R.drawable.benefit_walkthough_curated_news_image,
            R.drawable.benefit_walkthough_notification_personalisation_image,
            R.drawable.benefit_walkthough_dnd_image
    };

    private List<String> headlineStringList = new ArrayList<>(Arrays.asList(
            "News personalisation \nbased on your preferences",
            "Curated news based on \nyour reading habits",
            "Notification \npersonalisation",
            "Set DND timings for \nthe push notifications"
    ));

    private List<String> subHeadlineStringList = new ArrayList<>(Arrays.asList(
            "Get recommendations based on\nwhat you choose",
            "We recommend news based on the \nkind of news you enjoy",
            "You can choose the topics for which you " +
                    "\nwant to receive notifications",
            "Set the desired timing to get " +
                    "\nthe notifications whenever you want"));

    public void setOnBenefitCardClickListener(OnBenefitCardClickListener onBenefitCardClickListener) {
        this.onBenefitCardClickListener = onBenefitCardClickListener;
    }

    public BenefitsWalkthroughAdapter(Context mContext) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // This hard-coded 4 equals the length of all three collections. Raising it without adding
        // entries throws IndexOutOfBounds in instantiateItem.
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and added to the container manually below, which destroyItem
        // later undoes.
        View view = mLayoutInflater.inflate(R.layout.adapter_walkthrough, null);

        ImageView imageView = view.findViewById(R.id.logo);
        TextView headline = view.findViewById(R.id.headline);
        TextView text = view.findViewById(R.id.subheadline);
        CardView cardView = view.findViewById(R.id.benefits_cardview);


        imageView.setImageResource(IMAGE_RES_IDS[position]);
        headline.setText(headlineStringList.get(position));
        text.setText(subHeadlineStringList.get(position));

        // Any position past 2 falls through to the DND gradient, matching the fourth entry of each
        // collection.
        if (position == 0) {
            cardView.setBackground(mContext.getDrawable(R.drawable.walkthrough_gradient_news_personalization));
        } else if (position == 1) {
            cardView.setBackground(mContext.getDrawable(R.drawable.walkthrough_gradient_curated_news));
        } else if (position == 2) {
            cardView.setBackground(mContext.getDrawable(R.drawable.walkthrough_gradient_notification_personalization));
        } else {
            cardView.setBackground(mContext.getDrawable(R.drawable.walkthrough_gradient_dnd));
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored rather than throwing.
                if (onBenefitCardClickListener != null) {
                    onBenefitCardClickListener.onClicked();
                }
            }
        });
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
