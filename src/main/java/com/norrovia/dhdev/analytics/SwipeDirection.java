package com.norrovia.dhdev.analytics;

/**
 * Direction of a swipe, sent as the analytics value. Each direction string equals the constant's
 * name.
 */
public enum SwipeDirection {
    LEFT("LEFT"), RIGHT("RIGHT"), UP("UP"), DOWN("DOWN");

    private String direction;

    SwipeDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }
}
