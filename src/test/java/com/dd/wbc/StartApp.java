package com.dd.wbc;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the backend stand-in, then the launcher opened under Robolectric,
 * printing what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // wbc.base_url was set when BACKEND was initialized, before the launcher below is built.
        System.out.println("Backend stand-in at " + TestSupport.BACKEND.getBaseUrl());
        Activity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        // Only visible views are printed. Empty fields show their hint in brackets.
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
