/*
 * Holds one collected item and carries it between components as a Parcelable. writeToParcel and
 * the Parcel constructor walk the eleven fields in one fixed order, so the reader consumes exactly
 * what the writer produced. The image list travels as a single string built by
 * StringListJsonParser and is parsed back into a list on read.
 */
package com.drarivik.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.StringListJsonParser;

public class CollectColumn implements Parcelable
{
	private int mID;
	private int mColumnID;
	private String mContentID;
	private String mTitle;
	private List<String> mImageList;
	private String mSource;
	private String mDisplay;
	private String mCollectTime;
	private String mPutTime;
	private int mStatus;
	private String mURL;

	public int getID()
	{
		return mID;
	}

	public void setID(int mID)
	{
		this.mID = mID;
	}

	public int getColumnID()
	{
		return mColumnID;
	}

	public void setColumnID(int mColumnID)
	{
		this.mColumnID = mColumnID;
	}

	public String getContentID()
	{
		return mContentID;
	}

	public void setContentID(String mContentID)
	{
		this.mContentID = mContentID;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String mTitle)
	{
		this.mTitle = mTitle;
	}

	public List<String> getImageList()
	{
		return mImageList;
	}

	public void setImageList(List<String> mImageList)
	{
		this.mImageList = mImageList;
	}

	public String getSource()
	{
		return mSource;
	}

	public void setSource(String mSource)
	{
		this.mSource = mSource;
	}

	public String getDisplay()
	{
		return mDisplay;
	}

	public void setDisplay(String mDisplay)
	{
		this.mDisplay = mDisplay;
	}

	public String getCollectTime()
	{
		return mCollectTime;
	}

	public void setCollectTime(String mCollectTime)
	{
		this.mCollectTime = mCollectTime;
	}

	public String getPutTime()
	{
		return mPutTime;
	}

	public void setPutTime(String mPutTime)
	{
		this.mPutTime = mPutTime;
	}

	public int getStatus()
	{
		return mStatus;
	}

	public void setStatus(int mStatus)
	{
		this.mStatus = mStatus;
	}

	public String getURL()
	{
		return mURL;
	}

	public void setURL(String mURL)
	{
		this.mURL = mURL;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mID);
		dest.writeInt(mColumnID);
		dest.writeString(mContentID);
		dest.writeString(mTitle);
		dest.writeString(StringListJsonParser.toJsonString(mImageList));
		dest.writeString(mSource);
		dest.writeString(mDisplay);
		dest.writeString(mCollectTime);
		dest.writeString(mPutTime);
		dest.writeInt(mStatus);
		dest.writeString(mURL);
	}
	
	/**
	 * Builds an empty instance to fill through the setters; reference fields stay null and ints
	 * stay 0 until set.
	 */
	public CollectColumn() {
	}

    /**
     * Reads in exactly the order writeToParcel wrote, since one read out of place shifts every
     * later value; swapping the first two reads would put the column ID into mID.
     */
    protected CollectColumn(Parcel in) {
    	mID = in.readInt();
    	mColumnID = in.readInt();
    	mContentID = in.readString();
    	mTitle = in.readString();
    	mImageList = StringListJsonParser.parseStringList(in.readString());
    	mSource = in.readString();
    	mDisplay = in.readString();
    	mCollectTime = in.readString();
    	mPutTime = in.readString();
    	mStatus = in.readInt();
    	mURL = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a parcel; newArray only allocates
     * an array of the given size, with every slot null.
     */
    public static final Creator<CollectColumn> CREATOR = new Creator<CollectColumn>() {
        public CollectColumn createFromParcel(Parcel source) {
            return new CollectColumn(source);
        }

        public CollectColumn[] newArray(int size) {
            return new CollectColumn[size];
        }
    };
}
