/*
 * Supplies one fragment per bottom-navigation entry to a FragmentPagerAdapter, choosing the
 * fragment class from the entry's type string, compared case-insensitively. The My News tab picks
 * one of three screens based on two saved preference flags, login and saved preferences.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrovia.dhdev.fragment.AllNewsFragment;
import com.norrovia.dhdev.fragment.MenuFragment;
import com.norrovia.dhdev.fragment.MyNewsFragment;
import com.norrovia.dhdev.fragment.NewsShotsFragment;
import com.norrovia.dhdev.fragment.SetupMyNewsFragment;
import com.norrovia.dhdev.fragment.UserOnBoardFragment;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.utils.BottomNavigationViewType;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private List<BottomNavigation> mBottomNavigationList;
    private Context mContext;

    public HomeViewPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior, List<BottomNavigation> bottomNavigationList, Context mContext) {
        super(fragmentManager, behavior);
        this.mBottomNavigationList = bottomNavigationList;
        this.mContext = mContext;
    }

    /**
     * FragmentPagerAdapter calls getItem only when it has no fragment yet for a position, so the
     * preference flags are read when the page is first created.
     */
    @Override
    public Fragment getItem(int position) {
        BottomNavigation bottomNavigationItem = mBottomNavigationList.get(position);
        String type = bottomNavigationItem.getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase(BottomNavigationViewType.ALL_NEWS.getType())) {
                return new AllNewsFragment();
            } else if (type.equalsIgnoreCase(BottomNavigationViewType.MY_NEWS.getType())) {
                SharedPreferenceManager spm = SharedPreferenceManager.getInstance(mContext);
                boolean isLogin = spm.getBoolean("is_user_logged_in", false);
                boolean isPrefSaved = spm.getBoolean("is_user_preferences_saved", false);

                // Logged in with saved preferences gives MyNewsFragment, and logged in without
                // them gives the setup screen. Not logged in always gives onboarding, whatever the
                // preference flag says.
                if (isLogin && isPrefSaved) {
                    return new MyNewsFragment();
                } else if (isLogin) {
                    return new SetupMyNewsFragment();
                } else {
                    return new UserOnBoardFragment();
                }
            } else if (type.equalsIgnoreCase(BottomNavigationViewType.NEWS_SHOTS.getType())) {
                return new NewsShotsFragment();
            } else if (type.equalsIgnoreCase(BottomNavigationViewType.MENU.getType())) {
                return new MenuFragment();
            }
        }
        // Reached for an empty or unrecognised type; an empty page keeps the pager valid.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never called with it.
        return mBottomNavigationList != null ? mBottomNavigationList.size() : 0;
    }
}
