/*
 * Packs a news scenario into four bytes of a ByteBuffer: index 0 holds the extra byte, 1 the
 * category, 2 the location and 3 the type. create and the factory methods fill the bytes by
 * absolute index, while set parses hex text into the same buffer. Both leave the position at 0, so
 * getInt on the read-only view reads all four bytes. The hex text from getStringValue is what gets
 * parcelled and stored, and fromString parses it back.
 */
package com.cmcm.onews.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个32位(4字节)的Int的值，每8位为一个字段定义，以16进制表示字符串。
 */
public class ONewsScenario implements Parcelable {
    private static final int INDEX_EXTRA = 0;
    private static final int INDEX_CATEGORY = 1;
    private static final int INDEX_LOCATION = 2;
    private static final int INDEX_TYPE = 3;

    /**
     * ByteBuffer.allocate is big-endian by default, so index 0 becomes the most significant byte
     * of getInt.
     */
    ByteBuffer value = ByteBuffer.allocate(4);

    public ONewsScenario() {
    }

    private ONewsScenario(Parcel parcel) {
        set(parcel.readString());
    }

    public ONewsScenario(ONewsScenario onewsScenario) {
        // Shares the source's buffer rather than copying it, so a later set on either object is
        // seen by both.
        this.value = onewsScenario.value;
    }

    public static ONewsScenario create(byte type, byte location, byte category) {
        ONewsScenario s = new ONewsScenario();
        // Absolute puts leave the position at 0. Example: create(1, SL_01, SC_05) gives bytes 00
        // 05 01 01, and getStringValue returns "0x00050101".
        s.value.put(INDEX_EXTRA, (byte) 0);
        s.value.put(INDEX_CATEGORY, category);
        s.value.put(INDEX_LOCATION, location);
        s.value.put(INDEX_TYPE, type);

        return s;
    }

    public String getStringValue() {
        return String.format("0x%08x", value.asReadOnlyBuffer().getInt());
    }

    public String getTypeHexString() {
        return String.format("0x%02x", value.get(INDEX_TYPE));
    }

    public String getLocationHexString() {
        return String.format("0x%02x", value.get(INDEX_LOCATION));
    }

    public String getCategoryHexString() {
        return String.format("0x%02x", value.get(INDEX_CATEGORY));
    }

    public byte getType() {
        return value.get(INDEX_TYPE);
    }

    public byte getLocation() {
        return value.get(INDEX_LOCATION);
    }

    public byte getCategory() {
        return value.get(INDEX_CATEGORY);
    }

    @Override
    public String toString() {
        return String.format("[Scenario %s | %s]", getStringValue(),
                "ONLINE");
    }

    public String hexString() {
        // Same digits as getStringValue, without the "0x" prefix.
        return String.format("%08x", value.asReadOnlyBuffer().getInt());
    }

    /**
     * @description 通过分类id获取ScenarioObject
     */
    public static ONewsScenario getScenarioByCategory(byte cid) {
        ONewsScenario s = ONewsScenario.create((byte) 1,
                ONewsScenarioLocation.SL_01, cid);

        if (s == null) {
            throw new NullPointerException(
                    "ONewsScenario can't be null (ONewsScenario create)");
        }

        return s;
    }

    public static ONewsScenario fromString(String strScenario) {
        ONewsScenario s = new ONewsScenario();
        s.set(strScenario);
        return s;
    }

    public void set(String strScenaior) {
        // Integer.decode accepts the "0x" prefix written by getStringValue, so "0x00050101" gives
        // 0x00050101.
        Integer v = Integer.decode(strScenaior);
        // putInt advances the position to 4. The flip then sets the limit to 4 and the position
        // back to 0; without it, getInt on the read-only view would throw
        // BufferUnderflowException.
        value.putInt(v);
        ((Buffer) value).flip();
    }

    public static ONewsScenario getPushScenario() {
        // Category 0xFF with type 3 and location 0 gives "0x00ff0003".
        ONewsScenario s = ONewsScenario.create((byte) 3,
                ONewsScenarioLocation.SL_00, ONewsScenarioCategory.SC_FF);

        return s;
    }

    /* 相关新闻 */
    public static ONewsScenario getRelatedScenario(byte category) {
        ONewsScenario s = ONewsScenario.create((byte) 5,
                ONewsScenarioLocation.SL_05, category);
        return s;
    }

    public ONewsScenario toRelatedScenario() {
        ONewsScenario s = ONewsScenario.create((byte) 5,
                ONewsScenarioLocation.SL_05, this.getCategory());
        return s;
    }

    public ONewsScenario toTopicScenario() {
        ONewsScenario s = ONewsScenario.create((byte) 4,
                ONewsScenarioLocation.SL_04, this.getCategory());
        return s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the hex string is written to the parcel; createFromParcel decodes it again through
        // set.
        dest.writeString(getStringValue());
    }

    public static final Parcelable.Creator<ONewsScenario> CREATOR = new Parcelable.Creator<ONewsScenario>() {
        @Override
        public ONewsScenario createFromParcel(Parcel source) {
            return new ONewsScenario(source);
        }

        @Override
        public ONewsScenario[] newArray(int size) {
            return new ONewsScenario[size];
        }
    };

    public static List<ONewsScenario> defaultScenarios() {
        List<ONewsScenario> list = new ArrayList<ONewsScenario>();
        byte cid = 0;

        // Covers cid 0x00 through 0x20 inclusive, which is 33 scenarios. The byte cannot overflow
        // because the loop stops when cid reaches 0x21.
        for (; cid <= 0x20; cid++) {
            list.add(getScenarioByCategory(cid));
        }
        return list;
    }
}
