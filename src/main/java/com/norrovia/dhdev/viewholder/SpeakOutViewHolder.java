/*
 * Caches the image, share icon and root layout of a speak-out row at construction, so binding code
 * can reach them without further lookups.
 */
package com.norrovia.dhdev.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;

public class SpeakOutViewHolder extends RecyclerView.ViewHolder {

    public ImageView speakOutImage;
    public ImageView shareSpeakOut;
    public RelativeLayout rootView;

    public SpeakOutViewHolder(View itemView) {
        super(itemView);
        speakOutImage = (ImageView) itemView.findViewById(R.id.speakOut);
        shareSpeakOut = (ImageView) itemView.findViewById(R.id.share_speak_out);
        rootView = (RelativeLayout)itemView.findViewById(R.id.rootViewSpeakOut);
    }
}
