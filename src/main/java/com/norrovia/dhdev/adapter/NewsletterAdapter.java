/*
 * Renders newsletter cards in a RecyclerView, styling each card's title colour and sign-up button
 * by its type and sign-up flag, and lets one card at a time be marked as selected.
 * selectedPosition is the only selection state: a tap on a card's button toggles it, reports the
 * choice to the registered listener, and rebinds every row so the old highlight is cleared. A "see
 * latest" link opens a dialog for the card's URL, or shows a toast when the card has no URL.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.OnNewsletterCardClickedListener;
import com.norrovia.dhdev.model.newsletter.NewsletterDataList;
import com.norrovia.dhdev.utils.NewsletterSeeLatestDialog;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

import sdk.utils.wd.toast.ToastUtility;

public class NewsletterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NewsletterDataList> mDataList;
    private OnNewsletterCardClickedListener onListingCardClickedListener;

    /**
     * Adapter index of the chosen card, or -1 for none; it is public, so outside code can change
     * it, but rows only show the change after a rebind.
     */
    public int selectedPosition = -1;

    public NewsletterAdapter(List<NewsletterDataList> mDataList, Context mContext) {
        this.mDataList = mDataList;
        this.mContext = mContext;
    }

    public void setOnListingCardClickedListener(OnNewsletterCardClickedListener onListingCardClickedListener) {
        this.onListingCardClickedListener = onListingCardClickedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .newletter_recyclerview_item,
                parent, false);
        return new NewsletterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        NewsletterItemViewHolder newsletterItemViewHolder = (NewsletterItemViewHolder) holder;

        // A null entry skips all binding, so a recycled holder keeps the texts, colours and click
        // listeners of whatever row it last showed.
        NewsletterDataList newsletterData = mDataList.get(position);

        if (newsletterData != null) {
            if (!TextUtils.isEmpty(newsletterData.getTitle())) {
                newsletterItemViewHolder.title.setText(Html.fromHtml(newsletterData.getTitle()));
            } else {
                newsletterItemViewHolder.title.setText("");
            }

            // An empty type leaves title colour and button style untouched here, so those can
            // carry over from a recycled row; the selection block below still sets the button
            // label.
            if (!TextUtils.isEmpty(newsletterData.getType())) {

                // The comparison ignores case; any non-empty type other than "signupforall" gets
                // the plain "Sign Up" styling.
                if (newsletterData.getType().equalsIgnoreCase("signupforall")) {

                    newsletterItemViewHolder.title.setTextColor(mContext.getColor(R.color.newsletterItemCardTitleColorTypeSignUpForAll));

                    // The flag picks the active or disabled drawable and the enabled state; a
                    // disabled view does not deliver clicks, so such a card cannot be selected
                    // through its button.
                    if (newsletterData.getSignup()) {
                        newsletterItemViewHolder.signUpButton.setTextColor(mContext.getColor(R.color.newsletter_button_sign_type_signupForAll_textColor));
                        newsletterItemViewHolder.signUpButton.setBackground(mContext.getDrawable(R.drawable.newsletter_button_signupforall));
                        newsletterItemViewHolder.signUpButton.setText("Sign Up For All");
                        newsletterItemViewHolder.signUpButton.setEnabled(true);
                    } else {
                        newsletterItemViewHolder.signUpButton.setTextColor(mContext.getColor(R.color.newsletter_button_sign_type_signupForAll_textColor));
                        newsletterItemViewHolder.signUpButton.setBackground(mContext.getDrawable(R.drawable.newsletter_button_signupforall_disabled));
                        newsletterItemViewHolder.signUpButton.setText("Sign Up For All");
                        newsletterItemViewHolder.signUpButton.setEnabled(false);
                    }
                } else {

                    newsletterItemViewHolder.title.setTextColor(mContext.getColor(R.color.newsletterItemCardTitleColorTypeSignUp));

                    if (newsletterData.getSignup()) {
                        newsletterItemViewHolder.signUpButton.setTextColor(mContext.getColor(R.color.newsletter_button_sign_type_signup_textColor));
                        newsletterItemViewHolder.signUpButton.setBackground(mContext.getDrawable(R.drawable.newsletter_button_signup));
                        newsletterItemViewHolder.signUpButton.setText("Sign Up");
                        newsletterItemViewHolder.signUpButton.setEnabled(true);
                    } else {
                        // A disabled plain sign-up button reuses the sign-up-for-all text colour
                        // and disabled drawable, so disabled buttons look alike for both types.
                        newsletterItemViewHolder.signUpButton.setTextColor(mContext.getColor(R.color.newsletter_button_sign_type_signupForAll_textColor));
                        newsletterItemViewHolder.signUpButton.setBackground(mContext.getDrawable(R.drawable.newsletter_button_signupforall_disabled));
                        newsletterItemViewHolder.signUpButton.setText("Sign Up");
                        newsletterItemViewHolder.signUpButton.setEnabled(false);
                    }
                }
            }

            if (!TextUtils.isEmpty(newsletterData.getBody())) {
                newsletterItemViewHolder.message.setText(newsletterData.getBody());
            } else {
                newsletterItemViewHolder.message.setText("");
            }

            if (!TextUtils.isEmpty(newsletterData.getFrequency())) {
                newsletterItemViewHolder.frequency.setText(newsletterData.getFrequency());
            } else {
                newsletterItemViewHolder.frequency.setText("");
            }

            if (newsletterData.getSeeLatestVisible()) {
                newsletterItemViewHolder.seelatest.setVisibility(View.VISIBLE);
            } else {
                newsletterItemViewHolder.seelatest.setVisibility(View.GONE);
            }

            // Applied after the type styling, so the selected look overrides its label and
            // background; the enabled state is left as the type block set it.
            if (selectedPosition == position) {

                newsletterItemViewHolder.checkedItem.setVisibility(View.VISIBLE);
                newsletterItemViewHolder.newsLetterItemCardView.setStrokeColor(mContext.getColor(R.color.newsLetterItemCardViewSelectedStrokeColor));

                newsletterItemViewHolder.signUpButton.setTextColor(mContext.getColor(R.color.newsletter_button_sign_type_signupForAll_textColor));
                newsletterItemViewHolder.signUpButton.setBackground(mContext.getDrawable(R.drawable.newsletter_button_signupforall));
                newsletterItemViewHolder.signUpButton.setText("Selected");

            } else {
                newsletterItemViewHolder.checkedItem.setVisibility(View.GONE);
                newsletterItemViewHolder.newsLetterItemCardView.setStrokeColor(mContext.getColor(R.color.newsLetterItemCardViewUnselectedStrokeColor));

                // For non-"signupforall" types this re-applies the colour and drawable that the
                // sign-up flag selects; for "signupforall" only the label is reset, since the type
                // block above already set its colours in this bind.
                if (!"signupforall".equalsIgnoreCase(newsletterData.getType())) {
                    newsletterItemViewHolder.signUpButton.setTextColor(mContext.getColor(newsletterData.getSignup() ? R.color.newsletter_button_sign_type_signup_textColor : R.color.newsletter_button_sign_type_signupForAll_textColor));
                    newsletterItemViewHolder.signUpButton.setBackground(mContext.getDrawable(newsletterData.getSignup() ? R.drawable.newsletter_button_signup : R.drawable.newsletter_button_signupforall_disabled));
                    newsletterItemViewHolder.signUpButton.setText("Sign Up");
                } else {
                    newsletterItemViewHolder.signUpButton.setText("Sign Up For All");
                }
            }

            // A new listener is attached on every bind and captures this bind's position and data.
            // Tapping the selected card clears the selection and reports -1 with a null list id;
            // tapping any other card selects it and reports its index and list id. Both paths pass
            // the title.
            newsletterItemViewHolder.signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectedPosition == position) {
                        selectedPosition = -1;
                        if (onListingCardClickedListener != null) {
                            onListingCardClickedListener.onCardClicked(-1, null, newsletterData.getTitle());
                        }
                    } else {
                        selectedPosition = position;
                        if (onListingCardClickedListener != null) {
                            onListingCardClickedListener.onCardClicked(position, newsletterData.getListId(), newsletterData.getTitle());
                        }
                    }
                    // Rebinding all rows is what removes the highlight from the previously
                    // selected card, since nothing but selectedPosition records it.
                    notifyDataSetChanged();
                }
            });


            newsletterItemViewHolder.seelatest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A null or empty URL shows a toast instead of opening the dialog.
                    if (!TextUtils.isEmpty(newsletterData.getSeeLatestUrl())) {
                        NewsletterSeeLatestDialog seeLatestDialog = new NewsletterSeeLatestDialog(mContext, newsletterData.getSeeLatestUrl());
                        seeLatestDialog.show();
                        Utils.setDialogWidth(seeLatestDialog);
                    } else {
                        ToastUtility.showToast(mContext, "Please try again later");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the card's views once per holder; onCreateViewHolder creates only this type and
     * ignores viewType, which is why onBindViewHolder can cast every holder to it.
     */
    class NewsletterItemViewHolder extends RecyclerView.ViewHolder {

        MaterialCardView newsLetterItemCardView;
        TextView title;
        TextView message;
        TextView frequency;
        ImageView checkedItem;
        TextView signUpButton;
        TextView seelatest;

        public NewsletterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            newsLetterItemCardView = (MaterialCardView) itemView.findViewById(R.id.newsLetterItemCardView);
            title = (TextView) itemView.findViewById(R.id.title);
            message = (TextView) itemView.findViewById(R.id.message);
            frequency = (TextView) itemView.findViewById(R.id.frequency);
            checkedItem = (ImageView) itemView.findViewById(R.id.checkedItem);
            signUpButton = (TextView) itemView.findViewById(R.id.signUpButton);
            seelatest = (TextView) itemView.findViewById(R.id.seelatest);
        }
    }
}
