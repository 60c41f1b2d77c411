package com.norrovia.dhdev;

import static org.junit.Assert.assertNotNull;

import com.norrovia.dhdev.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashStarts() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        assertNotNull(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }
}
