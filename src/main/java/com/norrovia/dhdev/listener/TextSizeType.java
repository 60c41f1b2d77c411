/*
 * Three text sizes, each carrying a string equal to its own constant name and returned by getType.
 */
package com.norrovia.dhdev.listener;

public enum TextSizeType {
    SMALL("SMALL"), NORMAL("NORMAL"), LARGE("LARGE");

    private String type;

    TextSizeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
