package com.download.db;

/**
 * 负责在独立线程中运行 DbExecutor 的工作循环。
 */
class WorkerRunnable implements Runnable {

    /**
     * 所属的 DbExecutor 实例。
     */
    final DbExecutor executor;

    /**
     * 构造函数，接收一个 DbExecutor 实例并赋值给执行器字段。
     *
     * @param executor DbExecutor 实例，用于在 run 方法中调用其循环方法。
     */
    WorkerRunnable(DbExecutor executor) {
        this.executor = executor;
    }

    /**
     * 实现 Runnable 接口的 run 方法，启动执行器的运行循环。
     */
    @Override
    public void run() {
        // Runs the executor's loop on this thread for as long as its running flag stays true.
        executor.runLoop();
    }
}
