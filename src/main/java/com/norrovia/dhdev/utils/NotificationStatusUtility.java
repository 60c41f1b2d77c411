/*
 * Decides whether notifications may be shown, based on a do-not-disturb setting kept in shared
 * preferences. The setting has a dnd_status flag, from and to bounds stored as hour*100 + minute,
 * an occurrence of Daily or Once, and an activation timestamp. isNotificationStatusEnabled allows
 * everything when the flag is off and otherwise checks the window. checkDndStatus clears a Once
 * setting after it has run out. Both paths set the sharedPreferenceManager field before calling
 * the private helpers and checkDate, which read it.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class NotificationStatusUtility {
    private static NotificationStatusUtility notificationStatusUtility;

    public static NotificationStatusUtility getInstance() {
        if (notificationStatusUtility == null) {
            notificationStatusUtility = new NotificationStatusUtility();
        }
        return notificationStatusUtility;
    }

    /**
     * Assigned only in checkTimings and checkDndStatus. checkDate, compareTimeDuration and
     * checkTimeExpiry need one of those to have run first, or this field is null.
     */
    private SharedPreferenceManager sharedPreferenceManager;

    public boolean isNotificationStatusEnabled(Context context) {
        boolean enabled = false;
        // A missing or false flag means notifications are allowed without looking at any times.
        boolean dndStatusSaved = SharedPreferenceManager.getInstance(context).getBoolean("dnd_status", false);
        if (!dndStatusSaved) {
            // do not disturb not applied at all
            enabled = true;
        } else {
            enabled = checkTimings(context);
        }
        return enabled;
    }

    private boolean checkTimings(Context context) {
        boolean enabled = false;
        try {
            sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
            // A bound such as 2230 means 22:30. A 0 in either slot counts as no window, and
            // notifications stay enabled.
            int fromHour = sharedPreferenceManager.getInt("hour_of_the_dnd_from", 0);
            int toHour = sharedPreferenceManager.getInt("hour_of_the_dnd_to", 0);
            if (fromHour != 0 && toHour != 0) {
                // Anything other than Daily, including the Once default for a missing value, takes
                // the one-off path.
                String selectedOccurence = sharedPreferenceManager.getString("selected_dnd_occurrence", "Once");
                if (selectedOccurence.equalsIgnoreCase("Daily")) {
                    enabled = compareTimeDuration(false);
                } else {
                    // True means today is not the activation day, so the one-off window is over:
                    // the flag is cleared and notifications are enabled.
                    boolean checkMinutesDuration = checkDate();
                    if (checkMinutesDuration) {
                        sharedPreferenceManager.saveBoolean("dnd_status", false);
                        //Need to reset DND_Status, As the minutes got passed over the activated.
                        enabled = true;
                    } else {
                        enabled = compareTimeDuration(true);
                    }
                }
            } else {
                enabled = true;
            }

        } catch (Exception e) {
            // Any exception while reading preferences disables notifications.
            enabled = false;
        }
        return enabled;
    }

    /**
     * Returns false inside the window and true outside it. For a same-day window 0900–1700 at
     * 12:30, 1230 is within, so the result is false. For an overnight window 2200–0600 (toHour <
     * fromHour), 05:10 gives 510 ≤ 600, so false, and 07:00 gives true. Equal bounds match neither
     * case, so the result is true. With resetStatus, being outside also clears dnd_status.
     */
    private boolean compareTimeDuration(boolean resetStatus) {
        boolean enabled = false;
        int fromHour = sharedPreferenceManager.getInt("hour_of_the_dnd_from", 0);
        int toHour = sharedPreferenceManager.getInt("hour_of_the_dnd_to", 0);
        Date currentTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentTime);
        // Encodes the time like the stored bounds, for example 18:05 becomes 1805.
        int currentMinutes = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        if ((toHour > fromHour && currentMinutes >= fromHour && currentMinutes <= toHour) || (toHour < fromHour && (currentMinutes >= fromHour || currentMinutes <= toHour))) {
            enabled = false;
        } else {
            if (resetStatus) {
                sharedPreferenceManager.saveBoolean("dnd_status", false);
                //Need to reset DND_Status, As the minutes got passed over the activated.
            }
            enabled = true;
        }
        return enabled;
    }

    /**
     * Returns true only when the saved activation timestamp falls on a different calendar day from
     * now. A missing timestamp defaults to now and gives false.
     */
    public boolean checkDate() {
        boolean matchedDate = true;
        long timeStamp = System.currentTimeMillis();
        long dndOnceActivatedTime = sharedPreferenceManager.getLong("date_of_dnd_activated_for_once", timeStamp);
        Date date = new Date(dndOnceActivatedTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 0);
        date = c.getTime();
        Date cDate = new Date(System.currentTimeMillis());
        // year*1000 + day of year gives one distinct integer per calendar day, because day of year
        // never exceeds 366.
        int timeStampDate = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
        c.setTime(cDate);
        int currentDate = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
        if (timeStampDate == currentDate) {
            //That means we are in the same day of dnd activated
            matchedDate = false;
        }
        return matchedDate;
    }

    /**
     * Only a Once setting is cleared here. It is cleared on a later day, or on the same day once
     * checkTimeExpiry finds the window's end has passed. A Daily setting is left unchanged.
     */
    public void checkDndStatus(Context context) {
        sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        boolean dndStatusSaved = sharedPreferenceManager.getBoolean("dnd_status", false);
        if (dndStatusSaved) {
            String selectedOccurence = sharedPreferenceManager.getString("selected_dnd_occurrence", "Once");
            if (!TextUtils.isEmpty(selectedOccurence))
                if (selectedOccurence.equalsIgnoreCase("Once")) {
                    boolean checkMinutesDuration = checkDate();
                    if (checkMinutesDuration) {
                        sharedPreferenceManager.saveBoolean("dnd_status", false);
                        //Need to reset DND_Status, As the minutes got passed over the activated.
                    } else {
                        checkTimeExpiry();
                    }
                }

        }
    }

    private void checkTimeExpiry() {
        int fromHour = sharedPreferenceManager.getInt("hour_of_the_dnd_from", 0);
        int toHour = sharedPreferenceManager.getInt("hour_of_the_dnd_to", 0);
        // A 0 bound counts as unset, so nothing is cleared.
        if (fromHour != 0) {
            if (toHour != 0) {
                Date currentTime = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(currentTime);
                // Overnight example 2200–0600: at 07:00, 700 > 600 and 700 < 2200, so the flag is
                // cleared. At 23:00, 2300 is not below 2200, so it is kept.
                int currentMinutes = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
                // Cleared once past the end bound and outside the window. With end 1830, dnd_status
                // is cleared from 18:31.
                if (currentMinutes > toHour && (toHour >= fromHour || currentMinutes < fromHour)) {
                    sharedPreferenceManager.saveBoolean("dnd_status", false);
                    //Need to reset DND_Status, As the minutes got passed over the activated.
                }
            }
        }
    }
}
