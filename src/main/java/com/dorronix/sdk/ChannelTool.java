/*
 * Holds one mutable static flag shared by every caller, defaulting to false.
 */
package com.dorronix.sdk;

public class ChannelTool {

    // 海外渠道不显示防沉迷弹窗
    public static boolean isOverseas = false;
}
