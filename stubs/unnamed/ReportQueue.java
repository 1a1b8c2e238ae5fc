/*
 * Stand-in for the maker's analytics SDK: a queue whose items are handled one by one on a worker
 * thread; the thread ends after the timeout passes with nothing queued and starts again on the
 * next add.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportQueue<T> {

    public interface ReportQueueHandler<T> {
        void handle(T item);
    }

    private final LinkedBlockingQueue<T> items = new LinkedBlockingQueue<T>();
    private int timeout;
    private ReportQueueHandler<T> handler;
    private Thread worker;

    public synchronized void add(T item) {
        items.add(item);
        if (worker == null) {
            worker = new Thread("ReportQueue") {
                @Override
                public void run() {
                    work();
                }
            };
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void work() {
        while (true) {
            T item;
            try {
                item = items.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                item = null;
            }
            if (item == null) {
                synchronized (this) {
                    if (items.isEmpty()) {
                        worker = null;
                        return;
                    }
                }
                continue;
            }
            handler.handle(item);
        }
    }

    public static class ReportQueueBuilder<T> {
        private final ReportQueue<T> queue = new ReportQueue<T>();

        public ReportQueueBuilder<T> setTimeout(int timeout) {
            queue.timeout = timeout;
            return this;
        }

        public ReportQueueBuilder<T> setHandler(ReportQueueHandler<T> handler) {
            queue.handler = handler;
            return this;
        }

        public ReportQueue<T> build() {
            return queue;
        }
    }
}
