/*
 * Holds the one text view of a home-page list row, found by the manage_homepage_button id, so
 * binding code can reach it without another lookup.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class ManageHomePageViewHolder extends RecyclerView.ViewHolder{



    public TextView manage_homepage_button;

    public ManageHomePageViewHolder(final View itemView) {
        super(itemView);

        manage_homepage_button = itemView.findViewById(R.id.manage_homepage_button);
    }
}
