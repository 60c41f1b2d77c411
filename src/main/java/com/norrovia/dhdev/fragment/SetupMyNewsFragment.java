/*
 * Shows the My News onboarding screen: a swipeable row of benefit cards, a set-up button, a close
 * icon and a privacy-policy link. The set-up button and the benefit adapter's click callback both
 * reach setupMyNews, which opens the category selection screen with a from_screen extra of
 * "my_news". Closing goes through the host HomeActivity's back handling. Shortly after each
 * resume, the fragment asks that activity to show its bottom bar and hide two of its containers.
 * No network requests are made, so the response and other base-class hooks are empty.
 */
package com.norrovia.dhdev.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.PreferencesCategorySelectionActivity;
import com.norrovia.dhdev.adapter.BenefitsWalkthroughAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnBenefitCardClickListener;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;
import com.norrovia.dhdev.utils.Utils;

public class SetupMyNewsFragment extends BaseFragment implements OnBenefitCardClickListener {

    public SetupMyNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_on_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setBenefitsAdapter(view);
    }

    /**
     * Configures the pager so that neighbouring cards show at the edges: 60 px of padding per side
     * with clipToPadding off lets pages draw into the padding, and a 30 px margin separates them.
     */
    private void setBenefitsAdapter(View view) {
        ViewPager benefitsViewPager = view.findViewById(R.id.benefitsViewPager);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.benefitsViewPager);
        mViewPager.setClipToPadding(false);
        mViewPager.setPadding(60, 0, 60, 0);
        mViewPager.setPageMargin(30);
        BenefitsWalkthroughAdapter benefitsWalkthroughAdapter = new BenefitsWalkthroughAdapter(mContext);
        mViewPager.setAdapter(benefitsWalkthroughAdapter);
        // Card clicks come back to this fragment through onClicked.
        benefitsWalkthroughAdapter.setOnBenefitCardClickListener(this);
    }

    private void initView(View view) {
        TextView signIn = view.findViewById(R.id.signIn);
        signIn.setVisibility(View.GONE);
        TextView setupMyNews = view.findViewById(R.id.setupMyNews);
        setupMyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupMyNews();
            }
        });
        ImageView closeIcon = view.findViewById(R.id.exitIcon);
        // When Utils.checkThemeColorDarkSet reports a dark theme, the close icon is tinted with
        // no_change_white; otherwise it keeps its own colour.
        if(Utils.checkThemeColorDarkSet(mContext)){
            closeIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.no_change_white));
        }
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ((Activity) mContext);
                // The tap does something only when the context is a HomeActivity.
                if (activity != null && activity instanceof HomeActivity) {
                    ((HomeActivity) activity).onBackPressed();
                }
            }
        });
        TextView privacyPolicy = view.findViewById(R.id.privacyPolicy);
        // OR-ing in the underline flag keeps the text's existing paint flags.
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the current activity, so a tap while detached opens
                // nothing; its width is applied after show().
                if (getActivity() != null) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(getActivity());
                    privacyPolicyDialog.show();
                    Utils.setDialogWidth(privacyPolicyDialog);
                }
            }
        });
    }

    private void setupMyNews() {
        // The launch is marked with from_screen set to "my_news" and is started from mContext.
        Intent intent = new Intent(mContext, PreferencesCategorySelectionActivity.class);
        intent.putExtra("from_screen", "my_news");
        mContext.startActivity(intent);
    }

    /**
     * With no requests made, the response, error and lifecycle hooks below are all no-ops.
     */
    @Override
    public void onResponseListener(int responseId, Object result) {

    }

    @Override
    public void onErrorListener(int responseId, String errorMessage) {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void startStory() {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The HomeActivity calls run 100 ms after each resume through a Handler on the resuming
        // thread, and only when mContext is a HomeActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).showBottomBar();
                    ((HomeActivity) mContext).hideWhatsBrewingContainer();
                    ((HomeActivity) mContext).hideMyNewsAdoptionContainer();
                }
            }
        }, 100);
    }

    @Override
    public void onClicked() {
        setupMyNews();
    }
}
