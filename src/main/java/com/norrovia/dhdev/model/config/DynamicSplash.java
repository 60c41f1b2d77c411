/*
 * Gson model for the dynamic_splash config value: an enable flag, whether the background is an
 * image, the image for xhdpi screens, and background colours for light and dark mode.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Value of the config key dynamic_splash, also stored as its own preference object.
 */
public class DynamicSplash {

    @SerializedName("is_enable")
    @Expose
    private Boolean isEnable;
    @SerializedName("bg_is_image")
    @Expose
    private Boolean bgIsImage;
    @SerializedName("android_xhdpi")
    @Expose
    private String androidXhdpi;
    @SerializedName("bg_color")
    @Expose
    private String bgColor;
    @SerializedName("bg_color_dark_mode")
    @Expose
    private String bgColorDarkMode;

    /**
     * Both flags are boxed, so a missing key gives null rather than false.
     */
    public Boolean getIsEnable() {
        return isEnable;
    }

    public Boolean getBgIsImage() {
        return bgIsImage;
    }

    public String getAndroidXhdpi() {
        return androidXhdpi;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Colour string as sent, not parsed here.
     */
    public String getBgColorDarkMode() {
        return bgColorDarkMode;
    }
}
