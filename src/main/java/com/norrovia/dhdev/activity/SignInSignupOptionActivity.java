package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.BenefitsWalkthroughAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnBenefitCardClickListener;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;
import com.norrovia.dhdev.utils.Utils;

/**
 * This class have Sign In/ Sign Up Option and banners for each selectable category( benefit cards)
 */
public class SignInSignupOptionActivity extends BaseActivity implements OnBenefitCardClickListener {

    /**
     * On Create method
     * @param savedInstanceState is the bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_signup_option);
        initView();
        setBenefitsAdapter();
    }

    /**
     * Setting the benefits adapter for benefit cards view pager
     */
    private void setBenefitsAdapter() {
        ViewPager viewPager = findViewById(R.id.benefitsViewPager);
        ViewPager onboardViewPager = findViewById(R.id.benefitsViewPager);
        onboardViewPager.setClipToPadding(false);
        // Disabling clipping and padding both sides lets the neighbouring benefit cards show at
        // the edges. These values are raw pixels, so the visible peek varies with screen density.
        onboardViewPager.setPadding(60, 0, 60, 0);
        // Pixel gap between adjacent cards, added on top of the side padding.
        onboardViewPager.setPageMargin(30);
        BenefitsWalkthroughAdapter adapter = new BenefitsWalkthroughAdapter(this);
        onboardViewPager.setAdapter(adapter);
        // Card clicks arrive in onClicked(), which opens the same screen as "Set up my news".
        adapter.setOnBenefitCardClickListener(this);
    }

    /**
     * Initialize View method is used to initialize the component.
     * It validates whether the user is logged in and its preferences are saved or not in order to show the setup my news and sign in according to it.
     * Please see below use cases for visibility of setup my news and sign in.
     * 1- When user is not logged in and its preferences are not saved - In this case both sign in/ and set up my news is visible
     * 2- When user is logged in but preferences are not saved - In this case only set up my news is visible.
     * 3- In all other cases the visibility is left as it is in the layout.
     */
    private void initView() {
        TextView setupMyNews = findViewById(R.id.setupMyNews);
        TextView signIn = findViewById(R.id.signIn);

        // A missing key reads as false, so a first launch counts as logged out with no saved
        // preferences.
        boolean isLoggedIn = mSharedPreferenceManager.getBoolean("is_user_logged_in", false);
        boolean isMyInterestSelected = mSharedPreferenceManager.getBoolean("is_user_preferences_saved", false);

        // When preferences are already saved, neither branch runs and both views keep their layout
        // visibility.
        if (!isLoggedIn && !isMyInterestSelected) {
            signIn.setVisibility(View.VISIBLE);
            setupMyNews.setVisibility(View.VISIBLE);
        } else if (isLoggedIn && !isMyInterestSelected) {
            signIn.setVisibility(View.GONE);
            setupMyNews.setVisibility(View.VISIBLE);
        }

        setupMyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupMyNews();
            }
        });

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = new Intent(SignInSignupOptionActivity.this, SignInActivity.class);
                // This screen is not finished, so pressing back from sign in returns here.
                startActivity(signInIntent);
            }
        });

        //Initializing privacy policy textview and underline it
        TextView tvPrivacyPolicy = findViewById(R.id.privacyPolicy);
        // OR-ing keeps the paint flags already set and only adds the underline.
        tvPrivacyPolicy.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(SignInSignupOptionActivity.this);
                privacyPolicyDialog.show();
                // Runs after show(), so the dialog's window already exists when its width is
                // applied.
                Utils.setDialogWidth(privacyPolicyDialog);
            }
        });

        //Exit icon which helps to exit the current screen
        ImageView exitIcon = findViewById(R.id.exitIcon);
        // In dark theme the icon is tinted white. Otherwise the drawable keeps its own colour.
        if (Utils.checkThemeColorDarkSet(this)){
            exitIcon.setColorFilter(ContextCompat.getColor(SignInSignupOptionActivity.this, R.color.no_change_white));
        }
        exitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Land the user on the select category screen in order to setup his personalized news preferences   
     */
    private void setupMyNews() {
        Intent selectCategoryIntent = new Intent(SignInSignupOptionActivity.this, SelectCategoryActivity.class);
        startActivity(selectCategoryIntent);
    }

    /**
     * On Benefit card click Event is fired
     */
    @Override
    public void onClicked() {
        setupMyNews();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {
    }

    /**
     * @param ticketNumber
     * @param response     is the response of api hit which we get
     */
    @Override
    public void onResponseListener(int ticketNumber, Object response) {

    }

    /**
     * @param ticketNumber
     * @param errorMessage is the error body message by which we came to known about its error.
     */
    @Override
    public void onErrorListener(int ticketNumber, String errorMessage) {

    }
}
