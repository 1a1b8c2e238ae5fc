/*
 * Byte values for the category field, which is byte index 1 of an ONewsScenario value; each
 * constant is named after its own hex value.
 */
package com.cmcm.onews.model;

/**
 * 场景定义 | 分类 [1字节]
 * <p>
 * <pre>
 * 备注:
 *     cid正常值范围: 0x00-0x20。
 * </pre>
 */
public class ONewsScenarioCategory {
    /**
     * getScenarioByCategory puts one of these at byte 1, so SC_03 with type 1 and location SL_01
     * gives "0x00030101". defaultScenarios builds one scenario for each value from SC_00 through
     * SC_20.
     */
    public static final byte SC_00 = 0x00;

    public static final byte SC_01 = 0x01;

    public static final byte SC_02 = 0x02;

    public static final byte SC_03 = 0x03;

    public static final byte SC_04 = 0x04;

    public static final byte SC_05 = 0x05;

    public static final byte SC_06 = 0x06;

    public static final byte SC_07 = 0x07;

    public static final byte SC_08 = 0x08;

    public static final byte SC_09 = 0x09;

    public static final byte SC_0A = 0x0A;

    public static final byte SC_0B = 0x0B;

    public static final byte SC_0C = 0x0C;

    public static final byte SC_0D = 0x0D;

    public static final byte SC_0E = 0x0E;

    public static final byte SC_0F = 0x0F;

    public static final byte SC_10 = 0x10;

    public static final byte SC_11 = 0x11;

    public static final byte SC_12 = 0x12;

    public static final byte SC_13 = 0x13;

    public static final byte SC_14 = 0x14;

    public static final byte SC_15 = 0x15;

    public static final byte SC_16 = 0x16;

    public static final byte SC_17 = 0x17;

    public static final byte SC_18 = 0x18;

    public static final byte SC_19 = 0x19;

    public static final byte SC_1A = 0x1A;

    public static final byte SC_1B = 0x1B;

    public static final byte SC_1C = 0x1C;

    public static final byte SC_1D = 0x1D;

    public static final byte SC_1E = 0x1E;

    public static final byte SC_1F = 0x1F;

    public static final byte SC_20 = 0x20;

    /**
     * 0xFF is outside the signed byte range, so the cast stores -1. getCategoryHexString still
     * prints "0xff", because Formatter prints Byte values as unsigned in hex. getPushScenario uses
     * this value.
     */
    public static final byte SC_FF = (byte) 0xFF;
}
