package com.download.framework.file;

import android.content.Context;

import java.util.LinkedList;

/**
 * 队列实现类
 *
 */
public abstract class TaskQueue {
	/**队列工人*/
	private QueueWorker workerThread = null;
	/**队列*/
	protected LinkedList queue = new LinkedList();

	/**
	 * 入队列
	 * @param task
	 * @param context
	 */
	public void enqueue(BaseQueue task, Context context) {
		synchronized (queue) {
			addItem(task);
		}

		startWorker(context);
	}
	
	/**
	 *  队列长度
	 * @return size
	 */
	protected int size() {
		// Callers hold the queue lock.
		return queue.size();
	}

	/**
	 *  处理队列中的任务
	 * @param obj
	 * @param context
	 */
	public boolean handle(Object obj, Context context) {
		// The default does nothing and returns false. QueueWorker ignores the return value.
		return false;
	}

	/**
	 * 队列空
	 */
	public void onQueueEmpty() {
		
	}

	/**
	 * A null task is dropped, but enqueue still starts a worker.
	 */
	private void addItem(BaseQueue task) {
        if (task != null) {
            queue.add(task);
        }
    }

   /**
    * Callers must hold the queue lock. Returns the oldest task, or null when the queue is empty.
    */
   BaseQueue poll() {
        BaseQueue task = null;
        if (queue.size() > 0) {
            task = (BaseQueue)queue.get(0);
            queue.remove(0);
        }
        return task;
    }

    
    private void startWorker(Context context) {
        // A worker that has seen the queue empty has stopped running and may still be alive while
        // it ends, so a new one is started for the task just added.
        if (workerThread == null || !workerThread.isAlive() || !workerThread.running) {
        	workerThread = new QueueWorker(this, context);
            workerThread.running = true;
            workerThread.start();
        }
    }
}
