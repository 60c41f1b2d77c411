/*
 * Plain holder for one popup option: an int id, a name, an image string and an int drawableRes,
 * each read and written through its own getter and setter.
 */
package com.norrovia.dhdev.model.popupmodel;

public class PopupListModel {
    /**
     * No constructor sets any field, so an unset id or drawableRes reads as 0 and an unset name or
     * image as null.
     */
    int OptionID;

    public int getOptionID() {
        return OptionID;
    }

    public void setOptionID(int optionID) {
        OptionID = optionID;
    }

    String OptionName;

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    public String getOptionImage() {
        return OptionImage;
    }

    public void setOptionImage(String optionImage) {
        OptionImage = optionImage;
    }

    String OptionImage;
    int drawableRes;

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
