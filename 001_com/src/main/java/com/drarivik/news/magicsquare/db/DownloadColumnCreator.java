/*
 * Parcelable factory for DownloadColumn: rebuilds one from a Parcel through its protected
 * constructor and allocates typed arrays.
 */
package com.drarivik.news.magicsquare.db;

import android.os.Parcel;
import android.os.Parcelable;

 final class DownloadColumnCreator implements Parcelable.Creator<DownloadColumn> {

    @Override
    public DownloadColumn createFromParcel(Parcel in) {
        return new DownloadColumn(in);
    }

    @Override
    public DownloadColumn[] newArray(int size) {
        return new DownloadColumn[size];
    }

}
