/*
 * Checks the anti-addiction dialogs under Robolectric. A non-holiday, or a holiday time outside
 * the allowed window, must show an uncancelable exit dialog with one button, while a holiday time
 * inside the window shows nothing. The overseas flag must suppress both dialogs, and the login
 * dialog must appear once and then dismiss. The bean and the flag are shared statics, so each test
 * starts from empty bean fields and a fresh activity, and the flag is reset afterwards.
 */
package com.dorronix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProtectChildrenTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean is a process-wide singleton, so values set by an earlier test would otherwise
        // leak into this one.
        StringBean.getSingleton().setIsHoliday("");
        StringBean.getSingleton().setCurrentTime("");
    }

    @After
    public void tearDown() {
        // The flag is static; without this reset, later tests would still see an overseas channel.
        ChannelTool.isOverseas = false;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Expects a fixed title, a message that opens with the greeting, a single exit button with the
     * second button gone, and a dialog that cannot be cancelled.
     */
    private static void assertExitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("防沉迷提示", text(dialog, R.id.tabMode));
        assertTrue(text(dialog, R.id.submenuarrow).startsWith("尊敬的游戏用户"));
        assertEquals("退出游戏", text(dialog, R.id.progress_circular));
        assertEquals(View.GONE,
                dialog.findViewById(R.id.status_bar_latest_event_content).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void nonHolidayShowsExitDialog() {
        // Any value but 1 is a non-holiday, so the exit dialog is expected whatever the device
        // time is.
        StringBean.getSingleton().setIsHoliday("0");
        ProtectChildren.getSingleton().checkIsCanPlay(activity);
        assertExitDialog();
    }

    @Test
    public void holidayOutsideWindowShowsExitDialog() {
        StringBean.getSingleton().setIsHoliday("1");
        // On a holiday, 22:00 is expected to fall outside the allowed play window.
        StringBean.getSingleton().setCurrentTime("2000-01-01 22:00:00");
        ProtectChildren.getSingleton().checkIsCanPlay(activity);
        assertExitDialog();
    }

    @Test
    public void holidayInsideWindowLetsPlayGoOn() {
        // Saved so that the zone change below cannot leak into other tests.
        TimeZone old = TimeZone.getDefault();
        // A zone in which the device clock reads about 20:30 now.
        long minutesOfDay = (System.currentTimeMillis() / 60000) % (24 * 60);
        // Gives the offset that moves UTC to 20:30 (1230 minutes), folded into 0..1439. With 790
        // the offset is 440. With 1300 the first remainder is -70, and adding 1440 before the
        // second modulo turns it into 1370.
        long offset = ((20 * 60 + 30 - minutesOfDay) % (24 * 60) + 24 * 60) % (24 * 60);
        // Two-digit hours and minutes, so 440 becomes GMT+07:20 and 1370 becomes GMT+22:50.
        TimeZone.setDefault(TimeZone.getTimeZone(
                String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        try {
            StringBean.getSingleton().setIsHoliday("1");
            // The time is still empty, so the device clock, now near 20:30, decides this first
            // check.
            ProtectChildren.getSingleton().checkIsCanPlay(activity);
            // A supplied time inside its own window, whatever the device clock says.
            StringBean.getSingleton().setCurrentTime("2000-01-01 20:30:00");
            ProtectChildren.getSingleton().checkIsCanPlay(activity);
            // Null means neither of the two checks showed a dialog.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void overseasShowsNoDialog() {
        ChannelTool.isOverseas = true;
        // Both dialog entry points are called directly, skipping the holiday check.
        ProtectChildren.getSingleton().showExitDialog(activity);
        ProtectChildren.getSingleton().showLoginDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginDialogShowsOnceAndDismisses() {
        ProtectChildren children = ProtectChildren.getSingleton();
        children.showLoginDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("登录提示", text(dialog, R.id.tabMode));
        assertEquals("登录", text(dialog, R.id.progress_circular));
        // Unlike the exit dialog, the login dialog uses both buttons.
        assertEquals("退出游戏", text(dialog, R.id.status_bar_latest_event_content));

        // A second call while the first dialog is showing must not add another one.
        children.showLoginDialog(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Dismissal goes through the singleton rather than the dialog, yet it must close the
        // instance shown above.
        children.dismissLoginDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void effectiveDateCountsBothEnds() {
        // The bounds are epoch millis 1000 and 2000; both ends count as inside, and one
        // millisecond past either end counts as outside.
        Date start = new Date(1000);
        Date end = new Date(2000);
        assertTrue(ProtectChildren.isEffectiveDate(new Date(1000), start, end));
        assertTrue(ProtectChildren.isEffectiveDate(new Date(2000), start, end));
        assertTrue(ProtectChildren.isEffectiveDate(new Date(1500), start, end));
        assertFalse(ProtectChildren.isEffectiveDate(new Date(999), start, end));
        assertFalse(ProtectChildren.isEffectiveDate(new Date(2001), start, end));
    }
}
