package com.drarivik.news.magicsquare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadBinder extends IInterface
{
  public abstract void startDownload(String tag, String remoteURL, String md5, boolean showNotify, boolean onlyWifi)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IDownloadBinder
  {
    public Stub()
    {
      attachInterface(this, "com.drarivik.news.magicsquare.IDownloadBinder");
    }

    public static IDownloadBinder asInterface(IBinder binder)
    {
    	    if (binder == null)
    	      return null;
    	    IInterface localInterface = binder.queryLocalInterface("com.drarivik.news.magicsquare.IDownloadBinder");
    	    if ((localInterface != null) && ((localInterface instanceof IDownloadBinder)))
    	      return (IDownloadBinder)localInterface;
    	    return new Proxy(binder);
    }

    public IBinder asBinder()
    {
    	    return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    	      throws RemoteException
    {
    	    switch (code)
    	    {
    	    default:
    	      return super.onTransact(code, data, reply, flags);
    	    case 1598968902:
    	      reply.writeString("com.drarivik.news.magicsquare.IDownloadBinder");
    	      return true;
    	    case 1:
    	    }
    	    data.enforceInterface("com.drarivik.news.magicsquare.IDownloadBinder");
    	    String tag = data.readString();
    	    String remoteURL = data.readString();
    	    String md5 = data.readString();
    	    boolean showNotify = data.readInt() != 0;
    	    boolean onlyWifi = data.readInt() != 0;
    	    startDownload(tag, remoteURL, md5, showNotify, onlyWifi);
    	    reply.writeNoException();
    	    return true;
    }

	private static class Proxy implements IDownloadBinder
	{
		private IBinder remote = null;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return this.remote;
		}

		@Override
		public void startDownload(String tag, String remoteURL,
				String md5, boolean showNotify, boolean onlyWifi)
				throws RemoteException {

			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();

			try {
				_data
						.writeInterfaceToken("com.drarivik.news.magicsquare.IDownloadBinder");
				_data.writeString(tag);
				_data.writeString(remoteURL);
				_data.writeString(md5);
				_data.writeInt(showNotify ? 1 : 0);
				_data.writeInt(onlyWifi ? 1 : 0);
				this.remote.transact(1, _data, _reply, 0);
				_reply.readException();
			} finally {
				_reply.recycle();
				_data.recycle();
			}
		}
	}
  }
}
