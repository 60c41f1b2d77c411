/*
 * Shows a static placeholder layout and makes the host activity's window background transparent.
 * Every lifecycle and network callback from BaseFragment is left empty, and no data is loaded.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseFragment;

import java.util.Objects;

public class MoreNewsCardsComingSoonFragment extends BaseFragment {

    private TextView moreCardsComingSoonTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Throws NullPointerException if the fragment has no activity. The transparent background
        // applies to the whole activity window, and nothing in this class restores it.
        Objects.requireNonNull(activity).getWindow().setBackgroundDrawableResource(R.color.transparent);
        return inflater.inflate(R.layout.fragment_more_news_cards_coming_soon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Empty, so the inflated layout is shown as designed, with no text or listeners bound.
     */
    private void initView(View view) {
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void setScrollToZero() {
    }

    @Override
    public void startStory() {
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onResponseListener(int requestCode, Object responseData) {
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
    }

    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    /**
     * Always returns false, whatever the back-stack state.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void updateFragment() {
    }
}
