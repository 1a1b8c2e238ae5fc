/*
 * Describes one column as a Parcelable, with getters and setters over protected fields and a
 * parcel format that is written and read in the same six-field order.
 */
package com.drarivik.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Column implements Parcelable
{
	public static final int SHOW_MORE = 0;
	public static final int SHOW_MY = 1;

	protected int mAutoId;
	/**
	 * Stored as a byte, so ids run from -128 to 127; a caller passing (byte) 200 gets -56 back
	 * from getColumnId.
	 */
	protected byte mColumnId;
	protected String mName;
	protected int mShow;// 0 more 1 my
	protected int mOrder;
	protected int mFeature;

    public int getAutoId() {
        return mAutoId;
    }

    public void setAutoId(int autoId) {
        this.mAutoId = autoId;
    }

    public byte getColumnId() {
        return mColumnId;
    }

    public void setColumnId(byte columnId) {
        this.mColumnId = columnId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getShow() {
        return mShow;
    }

    /**
     * Accepts any int; only SHOW_MORE and SHOW_MY are named, and nothing here rejects other
     * values.
     */
    public void setShow(int show) {
        this.mShow = show;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

	public int getFeature() {
		return mFeature;
	}

	public void setFeature(int mFeature) {
		this.mFeature = mFeature;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mAutoId);
		dest.writeByte(mColumnId);
		dest.writeString(mName);
		dest.writeInt(mShow);
		dest.writeInt(mOrder);
		dest.writeInt(mFeature);
	}
	
	public Column() {
	}

    protected Column(Parcel in) {
    	mAutoId = in.readInt();
    	mColumnId = in.readByte();
    	mName = in.readString();
    	mShow = in.readInt();
    	mOrder = in.readInt();
    	mFeature = in.readInt();
    }

    /**
     * Android uses this field to rebuild a Column from a parcel through the protected constructor.
     */
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        public Column createFromParcel(Parcel source) {
            return new Column(source);
        }

        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
