/*
 * Caches the title, message and button views of a personalization prompt row once, at
 * construction; the button is held as a plain TextView found by id in the row layout.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class PersonalizeViewHolder extends RecyclerView.ViewHolder {

    public TextView personalizeTitle, personalizeMessage, personalizeButton;

    public PersonalizeViewHolder(View view) {
        super(view);
        personalizeTitle = (TextView) view.findViewById(R.id.personalizeTitle);
        personalizeMessage = (TextView) view.findViewById(R.id.personalizeMessage);
        personalizeButton = (TextView) view.findViewById(R.id.personalizeButton);
    }
}
