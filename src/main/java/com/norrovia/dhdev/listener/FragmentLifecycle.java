/*
 * Interface that lets a fragment react to pause and resume, and start a story.
 */
package com.norrovia.dhdev.listener;

public interface FragmentLifecycle {
    public void onPauseFragment();
    public void onResumeFragment();
    void startStory();
}
