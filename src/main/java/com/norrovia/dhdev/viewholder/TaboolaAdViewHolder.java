/*
 * Shows a Taboola recommendation unit inside a list row. initTaboola first checks connectivity and
 * hides the unit when offline; otherwise it picks the page type and placement for the calling
 * screen, checks that the configuration is enabled and complete, then creates a classic page,
 * attaches the unit with a click listener and fetches content. The click listener records in a
 * static HomeActivity flag whether the clicked placement is the home one.
 */
package com.norrovia.dhdev.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.model.config.TaboolaConfiguration;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;

import java.util.HashMap;

public class TaboolaAdViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Resolved once in the constructor; every later call to initTaboola reuses this same unit
     * view.
     */
    private TBLClassicUnit tblClassicUnit;

    public TaboolaAdViewHolder(View itemView)
    {
        super(itemView);

        tblClassicUnit = itemView.findViewById(R.id.tblClassicUnit);
    }

    public void initTaboola(TaboolaConfiguration taboolaConfiguration, String navigationFromPage, Boolean isDarkMode)
    {
        // With the network up, the unit is made visible before the configuration is examined, so
        // it stays visible even when the configuration is null or incomplete and nothing is
        // fetched.
        if (NetworkCheck.isNetworkAvailable(tblClassicUnit.getContext()))
        {
            tblClassicUnit.setVisibility(View.VISIBLE);
            boolean eventConfig = false;

            if (taboolaConfiguration != null)
            {
                String page_url = taboolaConfiguration.getPage_url();
                String page_type = "";
                String target_type = taboolaConfiguration.getTarget_type();
                String mode = taboolaConfiguration.getMode();
                String placement = "";

                Boolean taboolaEnable = taboolaConfiguration.getTaboolaEnable();

                // navigationFromPage is matched ignoring case against the screen types; for
                // example a value equal to the CATEGORY type selects the category page type and
                // placement, and any unmatched value falls through to the generic page type and
                // placement.
                if (navigationFromPage.equalsIgnoreCase(TaboolaNavigationFrom.HOME.getType()))
                {
                    page_type = taboolaConfiguration.getPage_type_home();
                    placement = taboolaConfiguration.getPlacement_home();
                }
                else if (navigationFromPage.equalsIgnoreCase(TaboolaNavigationFrom.CATEGORY.getType()))
                {
                    page_type = taboolaConfiguration.getPage_type_category();
                    placement = taboolaConfiguration.getPlacement_category();
                }
                else if (navigationFromPage.equalsIgnoreCase(TaboolaNavigationFrom.PHOTO.getType()))
                {
                    page_type = taboolaConfiguration.getPage_type_photo();
                    placement = taboolaConfiguration.getPlacement_photo();
                }
                else if (navigationFromPage.equalsIgnoreCase(TaboolaNavigationFrom.VIDEO.getType()))
                {
                    page_type = taboolaConfiguration.getPage_type_video();
                    placement = taboolaConfiguration.getPlacement_video();
                }
                else
                {
                    page_type = taboolaConfiguration.getPage_type();
                    placement = taboolaConfiguration.getPlacement();
                }

                // A null getTaboolaEnable(), when "Taboola_Enable" is absent, counts as disabled.
                if (Boolean.TRUE.equals(taboolaEnable))
                {
                    // All five values must be non-empty; if any is null or empty, eventConfig
                    // stays false and no page or unit is set up.
                    if (!TextUtils.isEmpty(page_url) && !TextUtils.isEmpty(page_type) && !TextUtils.isEmpty(target_type) && !TextUtils.isEmpty(placement) && !TextUtils.isEmpty(mode))
                    {
                        eventConfig = true;
                    }
                }

                if (eventConfig)
                {
                    TBLClassicPage tblClassicPage = Taboola.getClassicPage(page_url, page_type);

                    // The dark-mode property is passed to the unit only when isDarkMode is true;
                    // otherwise this call sets no extra properties.
                    if (isDarkMode)
                    {
                        HashMap<String, String> extraProperties = new HashMap<>();
                        extraProperties.put("darkMode", "true");

                        tblClassicUnit.setUnitExtraProperties(extraProperties);
                    }

                    tblClassicUnit.setTargetType(target_type);
                    TBLClassicListener tblClassicListener = new TBLClassicListener()
                    {
                        @Override
                        public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String itemPosition)
                        {

                            // The placement name is lower-cased first, so the substring check
                            // matches any casing; each click sets the flag one way or the other
                            // before the default handling runs.
                            if (placementName.toLowerCase().contains("below home thumbnails"))
                            {
                                HomeActivity.isTaboolaHomeItemClicked = true;
                            }
                            else
                            {
                                HomeActivity.isTaboolaHomeItemClicked = false;
                            }

                            return super.onItemClick(placementName, itemId, clickUrl, isOrganic, itemPosition);
                        }
                    };

                    // Attaches the unit to the page with the chosen placement, mode and click
                    // listener; fetchContent is called only after this step.
                    tblClassicPage.addUnitToPage(tblClassicUnit, placement,
                            mode, 2, tblClassicListener);

                    tblClassicUnit.fetchContent();
                }
            }
        }
        else
        {
            tblClassicUnit.setVisibility(View.GONE);
        }
    }
}
