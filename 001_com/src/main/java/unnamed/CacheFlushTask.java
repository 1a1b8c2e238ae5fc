/*
 * Runnable that calls SpDao.deleteExpired(1L) for the given context on whatever thread runs it.
 */
package unnamed;

import android.content.Context;

final class CacheFlushTask implements Runnable {

	final Context context;

	CacheFlushTask(Context ctx) {

		this.context = ctx;

	}

	@Override
	public void run() {

		SpDao.getInstance(this.context).deleteExpired(1L);

	}

}
