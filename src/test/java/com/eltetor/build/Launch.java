/*
 * Starts the splash screen and prints, depth first, the non-empty text of every TextView in its
 * window and in the latest dialog, to show what the launch screens display.
 */
package com.eltetor.build;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.build.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println("  " + ((TextView) view).getText());
        // Recurses into each child of a ViewGroup; for any other view the loop does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
