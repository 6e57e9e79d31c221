/*
 * Runs one anti-addiction check using the holiday and time system properties, then prints the
 * latest dialog's title, message and visible buttons, or reports that no dialog appeared.
 */
package com.dorronix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game's part: Robolectric stands in for the device, this example for the Unity game.
 * The plain test command does not run it; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Missing properties fall back to empty strings, which are also the values the bean starts
        // with.
        StringBean.getSingleton().setIsHoliday(System.getProperty("holiday", ""));
        StringBean.getSingleton().setCurrentTime(System.getProperty("time", ""));
        ProtectChildren.getSingleton().checkIsCanPlay(activity);

        // Robolectric returns null here when the check showed no dialog, which means play may
        // continue.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            System.out.println("No dialog shows: play goes on.");
            return;
        }
        System.out.println("Title: " + ((TextView) dialog.findViewById(R.id.tabMode)).getText());
        System.out.println("Message: " + ((TextView) dialog.findViewById(R.id.submenuarrow)).getText());
        // Only the buttons left visible are printed; the tests expect the exit dialog to hide the
        // second one.
        for (int id : new int[] {R.id.progress_circular, R.id.status_bar_latest_event_content}) {
            TextView button = dialog.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("Button: " + button.getText());
            }
        }
    }
}
