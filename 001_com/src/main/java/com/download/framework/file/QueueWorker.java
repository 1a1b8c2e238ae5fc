/*
 * Thread that empties a TaskQueue. It takes the head task under the queue lock and hands it to the
 * queue's handle method outside the lock. It pauses 100 ms between tasks and stops once the queue
 * is empty.
 */
package com.download.framework.file;

import android.content.Context;
import android.util.Log;

import com.download.logic.bean.DownloadInfo;

/**
 * 队列工人，处理队列中的数据
 */
class QueueWorker extends Thread {
	/**所属队列*/
	final TaskQueue owner;
	public boolean running = false;
	public Context context = null;

	public QueueWorker(TaskQueue owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		while (running) {
			// get one
			BaseQueue task = null;
			synchronized (owner.queue) {
				task = owner.poll();
			}

			if (task != null) {
				// Every task is cast to DownloadInfo here, so any other BaseQueue type would throw
				// ClassCastException.
				Log.e("download", "down load title is " + ((DownloadInfo)task).getAppname());
				owner.handle(task, context);
			}

			int size;
			synchronized (owner.queue) {
				size = owner.size();
				if (size == 0) {
					// running is cleared under the same lock that enqueue adds under, so a task
					// added afterwards finds the worker stopped and startWorker starts a new one.
					running = false;
				}
			}
			if (size == 0) {
				owner.onQueueEmpty();
				continue;
			}
			
			try {
				int sleepTime = 100;
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
