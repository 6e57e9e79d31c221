package com.dorronix.sdk;

/**
 * What the game tells the plug-in: whether today is a holiday and the current time.
 */
public class StringBean {

    /**
     * Volatile so the double-checked creation below never hands another thread a half-built
     * instance.
     */
    private volatile static StringBean instance;

    // 1是节假日
    private String isHoliday = "";

    // 当前时间，格式 yyyy-MM-dd HH:mm:ss，空则用设备时间
    private String currentTime = "";

    public static StringBean getSingleton() {
        if (instance == null) {
            synchronized (StringBean.class) {
                // Checked again under the lock so two racing threads cannot create two instances.
                if (instance == null) {
                    instance = new StringBean();
                }
            }
        }
        return instance;
    }

    public String getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(String isHoliday) {
        this.isHoliday = isHoliday;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
