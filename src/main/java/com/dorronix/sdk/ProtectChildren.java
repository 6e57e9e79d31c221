/*
 * Decides whether play may continue and otherwise shows a blocking exit dialog. When StringBean's
 * holiday flag equals "1", it takes the current instant from StringBean's time string or else the
 * device clock, builds a 20:00 to 21:00 window on that same day, and shows the exit dialog only
 * when the instant falls outside it; on any other flag value the dialog is shown at once. A lazily
 * created singleton also holds one login dialog in a field that dismissLoginDialog reads. Both
 * dialogs are built inside runOnUiThread and are skipped when ChannelTool.isOverseas is true.
 */
package com.dorronix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mnzswjjjz.vivo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProtectChildren {

    public static final String SDK_KEY = "SDK";

    private volatile static ProtectChildren instance;

    Dialog loginDialog = null;

    /**
     * Double-checked locking on the volatile field means threads racing on the first call all get
     * the same instance.
     */
    public static ProtectChildren getSingleton() {
        if (instance == null) {
            synchronized (ProtectChildren.class) {
                if (instance == null) {
                    instance = new ProtectChildren();
                }
            }
        }
        return instance;
    }

    public void checkIsCanPlay(Activity app) {
        // 1是节假日
        if(StringBean.getSingleton().getIsHoliday().equals("1")){
            try {
                Date now = new Date(System.currentTimeMillis());
                // A StringBean time string must follow this same pattern, because it is parsed
                // with it; a parse failure lands in the catch below, which only prints the stack
                // trace and shows no dialog.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = simpleDateFormat.format(now);
                String currentTime = StringBean.getSingleton().getCurrentTime();
                // A non-empty current time from StringBean replaces the device clock as the source
                // of the date part and of the compared instant.
                if(currentTime != null && !currentTime.equals("")){
                    dateStr = currentTime;
                    now = simpleDateFormat.parse(dateStr);
                }
                // 当前年月日
                String today = dateStr.substring(0,10);
                // The first ten characters are the date part, so for "YYYY-MM-DD 20:30:00" the
                // window runs from 20:00:00 to 21:00:00 of that date and 20:30 passes, while 21:05
                // leads to the exit dialog.
                Date startDate = simpleDateFormat.parse(today + " 20:00:00");
                Date endDate = simpleDateFormat.parse(today + " 21:00:00");
                // The compared instant is the time that the date part came from.
                boolean isRange = isEffectiveDate(now, startDate, endDate);
                if (isRange) {
                    System.out.println("ddy当前时间在范围内");
                } else {
                    System.out.println("ddy当前时间不在范围内");
                    showExitDialog(app);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            System.out.println("ddy当前日期非节假日");
            showExitDialog(app);
        }
    }

    public void showExitDialog(Activity app) {
        // Overseas channels get no restriction dialog at all.
        if (ChannelTool.isOverseas) {
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not kept in the field, so dismissLoginDialog cannot close this dialog.
                final Dialog exitDialog = new Dialog(app, R.id.tt_video_ad_logo);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exitDialog.setContentView(com.kwad.sdk.R.layout.notification_action_tombstone);
                // Not cancelable, so the back key cannot close it and the exit button is the only
                // way out.
                exitDialog.setCancelable(false);
                TextView title = exitDialog.findViewById(com.kwad.sdk.R.id.tabMode);
                TextView desc = exitDialog.findViewById(com.kwad.sdk.R.id.submenuarrow);
                title.setText("防沉迷提示");
                desc.setText("尊敬的游戏用户：您好！根据国家政策要求，周五，六，日及法定节假日20时至21时以外，不得向未成年人提供游戏服务。检测到您的实名认证结果为未成年，并且您不在规定的游戏时间范围内。游戏将终止，点击退出按钮结束游戏。");
                exitDialog.show();
                Button button = exitDialog.findViewById(com.kwad.sdk.R.id.progress_circular);
                button.setText("退出游戏");
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The event is logged before finish and System.exit, since System.exit
                        // ends the process.
                        U3dPlugin.upLogProgressGame(SDK_KEY, "EXIT_GAME_NO_ADULT");
                        app.finish();
                        System.exit(0);
                    }
                });
                // The second button is hidden, leaving the exit button as the only choice.
                Button buttonYes = exitDialog.findViewById(android.support.v4.R.id.status_bar_latest_event_content);
                buttonYes.setVisibility(View.GONE);
            }
        });
    }

    public void showLoginDialog(Activity app) {
        if (ChannelTool.isOverseas) {
            return;
        }
        // Only one login dialog is built while the field is non-null.
        if (loginDialog != null) {
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new Dialog(app, R.id.tt_video_ad_logo);
                loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loginDialog.setContentView(com.kwad.sdk.R.layout.notification_action_tombstone);
                loginDialog.setCancelable(false);
                loginDialog.show();
                Button button = loginDialog.findViewById(com.kwad.sdk.R.id.progress_circular);
                // This listener is empty, so pressing this button leaves the dialog open.
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                    }
                });
                Button buttonYes = loginDialog.findViewById(android.support.v4.R.id.status_bar_latest_event_content);
                // Logs that the game is ending because there is no login, then finishes the
                // activity and ends the process.
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        U3dPlugin.upLogProgressGame(SDK_KEY, "EXIT_GAME_NO_LOGIN");
                        // 退出游戏
                        app.finish();
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * The field is not reset to null, so after this dismiss showLoginDialog still returns early
     * and does not show the dialog again.
     */
    public void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    // 判断时间是否在规定范围内
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Calendar after and before are strict, so this check makes both bounds inclusive:
        // 20:00:00 and 21:00:00 return true, while 21:00:01 returns false.
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }
}
