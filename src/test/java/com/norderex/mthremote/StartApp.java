package com.norderex.mthremote;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The host's start of the app (README): launches SplashScreen under Robolectric and follows the
 * app where it goes, printing each activity reached and saving a PNG of its screen under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        Activity activity = AppRunner.start(SplashScreen.class);
        AppRunner.runStartedServices();
        while (activity != null) {
            System.out.println("Reached " + activity.getClass().getSimpleName() + ", screen "
                    + AppRunner.screenshot(activity, screens));
            AppRunner.idle(2000);
            activity = AppRunner.followNext();
        }
    }
}
