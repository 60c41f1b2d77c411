/*
 * Shows an onboarding screen with a pager of benefit cards and links to set up My News, sign in,
 * read the privacy policy or leave. Tapping a card and tapping the setup link both lead to
 * setUpMyNews, which opens the category picker. onResume waits 100 ms and then, only when the host
 * is HomeActivity, shows the bottom bar and hides two home containers. The network callbacks and
 * the base-fragment hooks have empty bodies here.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SelectCategoryActivity;
import com.norrovia.dhdev.activity.SignInActivity;
import com.norrovia.dhdev.adapter.BenefitsWalkthroughAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnBenefitCardClickListener;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;
import com.norrovia.dhdev.utils.Utils;

public class UserOnBoardFragment extends BaseFragment implements OnBenefitCardClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_on_board, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setBenefitsAdapter(view);
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is bound to the thread running onResume and runs the task once after 100 ms,
        // by which time the host may be a different screen, so the host type is checked inside the
        // task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hosts other than HomeActivity keep their bars unchanged.
                if (mContext != null && mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).showBottomBar();

                    ((HomeActivity) mContext).hideWhatsBrewingContainer();
                    ((HomeActivity) mContext).hideMyNewsAdoptionContainer();

                }
            }
        }, 100);
    }

    private void setBenefitsAdapter(View view) {

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.benefitsViewPager);

        // Turning off clipping together with 60 px of side padding lets neighbouring cards show at
        // the edges, and the 30 px page margin separates them.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(60, 0, 60, 0);
        viewPager.setPageMargin(30);

        BenefitsWalkthroughAdapter mPagerAdapter = new BenefitsWalkthroughAdapter(mContext);

        viewPager.setAdapter(mPagerAdapter);
        // Card taps come back through onClicked, which opens the same screen as the setup link.
        mPagerAdapter.setOnBenefitCardClickListener(this);
    }

    @Override
    public void onClicked() {
        setUpMyNews();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void startStory() {

    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public void onPauseFragment() {

    }

    private void initView(View rootView) {

        TextView setupMyNews = rootView.findViewById(R.id.setupMyNews);
        setupMyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpMyNews();
            }
        });

        TextView signIn = rootView.findViewById(R.id.signIn);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignInActivity.class);
                mContext.startActivity(intent);
            }
        });

        TextView privacyPolicy = rootView.findViewById(R.id.privacyPolicy);
        // The underline flag is ORed in so that the paint flags already set on the view are kept.
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(getActivity());
                    privacyPolicyDialog.show();
                    // The width is applied after show(), once the dialog is on screen.
                    Utils.setDialogWidth(privacyPolicyDialog);
                }
            }
        });

        ImageView exitIcon = rootView.findViewById(R.id.exitIcon);
        // In the dark theme the exit icon is tinted white; otherwise it keeps its drawable
        // colours.
        if (Utils.checkThemeColorDarkSet(mContext)) {
            exitIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.no_change_white));
        }
        exitIcon.setVisibility(View.VISIBLE);
        exitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activityContext = (Activity) mContext;
                // The back action runs only inside HomeActivity; in any other host, tapping the
                // icon does nothing.
                if(activityContext != null && activityContext instanceof HomeActivity){
                    activityContext.onBackPressed();
                }
            }
        });
    }

    /**
     * The new activity is started from mContext, so the onboarding fragment stays in place
     * underneath it.
     */
    private void setUpMyNews() {
        Intent intent = new Intent(mContext, SelectCategoryActivity.class);
        mContext.startActivity(intent);
    }
}
