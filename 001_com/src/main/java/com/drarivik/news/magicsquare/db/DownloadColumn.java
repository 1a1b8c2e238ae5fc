/*
 * Holds one news_download row: segment key, download url, expected MD5, version, local file path,
 * validity dates, text content and two flag values. DownloadDatabase fills it from a cursor and
 * writes it back through ContentValues, and it can cross a Parcel through CREATOR.
 */
package com.drarivik.news.magicsquare.db;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadColumn implements Parcelable {
    /**
     * Row id read from the table, 0 on a freshly built object; updateDownload uses it to find the
     * row.
     */
    private int id;
    private String segment;
    private long version;
    /**
     * Empty for a new record until updatePathFile sets where the file was saved.
     */
    private String pathFile;
    private String md5;
    /**
     * Start and end of the window are date numbers compared with DateUtils.getCurrentDateNumber,
     * both ends inclusive; apk records store 0 for both.
     */
    private long validifyStart;
    private long validifyEnd;
    private String content;
    /**
     * Stored as longs; restartDownloads treats each as true only when it equals 1.
     */
    private long isNotify;
    private long isOnlyWifi;
    private String url;

    public int getId() {
        return id;
    }

    public String getSegment() {
        return segment;
    }

    public long getVersion() {
        return version;
    }

    public String getPathFile() {
        return pathFile;
    }

    public String getMd5() {
        return md5;
    }

    public long getValidifyStart() {
        return validifyStart;
    }

    public long getValidifyEnd() {
        return validifyEnd;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getIsNotify() {
        return isNotify;
    }

    public long getIsOnlyWifi() {
        return isOnlyWifi;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setValidifyStart(long validifyStart) {
        this.validifyStart = validifyStart;
    }

    public void setValidifyEnd(long validifyEnd) {
        this.validifyEnd = validifyEnd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsNotify(long isNotify) {
        this.isNotify = isNotify;
    }

    public void setIsOnlyWifi(long isOnlyWifi) {
        this.isOnlyWifi = isOnlyWifi;
    }

    public DownloadColumn(){
    }
     @Override
    public int describeContents() {
        return 0;
    }
     /**
      * Reads fields in exactly the order writeToParcel writes them; changing one order without the
      * other mixes up the fields.
      */
     protected DownloadColumn(Parcel in){
         id = in.readInt();
         segment = in.readString();   
         version = in.readLong();   
         pathFile = in.readString();   
         md5 = in.readString();   
         validifyStart = in.readLong();   
         validifyEnd = in.readLong();   
         content = in.readString();   
         isNotify = in.readLong();  
         isOnlyWifi = in.readLong();
         url = in.readString();
     }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(segment);
        dest.writeLong(version);
        dest.writeString(pathFile);
        dest.writeString(md5);
        dest.writeLong(validifyStart);
        dest.writeLong(validifyEnd);
        dest.writeString(content);
        dest.writeLong(isNotify);
        dest.writeLong(isOnlyWifi);
        dest.writeString(url);
        
    }

    /**
     * Required by Parcelable to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DownloadColumn> CREATOR = new DownloadColumnCreator();
}
