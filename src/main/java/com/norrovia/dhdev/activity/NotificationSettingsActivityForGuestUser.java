/*
 * Settings screen for guest users that only navigates: back closes it, sign up opens
 * SelectCategoryActivity and sign in opens SignInActivity. Its network and response callbacks do
 * nothing.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;

public class NotificationSettingsActivityForGuestUser extends BaseActivity {
    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int requestCode, Object data) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings_for_guest_user);
        // The analytics screen name is set right after the layout, before any views are wired.
        setScreenName("sc_app_notification");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView signUpButton = findViewById(R.id.signUp);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so pressing back from the sign-up flow returns
                // to it.
                Intent intent = new Intent(NotificationSettingsActivityForGuestUser.this, SelectCategoryActivity.class);
                startActivity(intent);
            }
        });

        TextView signInButton = findViewById(R.id.signIn);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with sign up, this screen stays on the back stack beneath SignInActivity.
                Intent intent = new Intent(NotificationSettingsActivityForGuestUser.this, SignInActivity.class);
                startActivity(intent);
            }
        });
    }
}
