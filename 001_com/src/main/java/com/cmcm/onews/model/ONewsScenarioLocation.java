/*
 * Byte values for the location field, byte index 2 of a scenario. toTopicScenario pairs SL_04 with
 * type 4, and toRelatedScenario pairs SL_05 with type 5.
 */
package com.cmcm.onews.model;

/**
 * 场景定义 | 位置(动作) [1字节]
 */
public class ONewsScenarioLocation {
    public static final byte SL_00 = (byte) 0x00;

    public static final byte SL_01 = (byte) 0x01;

    public static final byte SL_02 = (byte) 0x02;

    public static final byte SL_03 = (byte) 0x03;

    /** 专题 */
    public static final byte SL_04 = (byte) 0x04;

    /** 相关新闻 */
    public static final byte SL_05 = (byte) 0x05;

}
