/*
 * Interrupts the worker thread when this object is finalized, then clears the reference so the
 * worker is interrupted at most once.
 */
package unnamed;

public class ThreadInterruptGuard {
    private Thread worker;

    @Override
    protected void finalize() throws Throwable {
        interruptWorker();
        super.finalize();
    }

    private void interruptWorker() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }
}
