/*
 * Runs queued database requests one at a time on a single background worker thread. enqueue
 * appends a DbRequest to a lock-guarded queue and signals the worker. The worker takes the oldest
 * request, executes it outside the lock, then sleeps half a second before the next one. Creating
 * the singleton sets up the DownloadingAppDao and starts the worker. Static list helpers filter,
 * delete, update and sort in-memory objects by comparing fields, read by reflection, against
 * FieldCondition values, and selections come back as serialized deep copies.
 */
package com.download.db;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DbExecutor {
    /**
     * 数据库操作请求队列，用于暂存待处理的数据库操作任务。
     */
    private ArrayList taskQueue;

    /**
     * Created lazily inside getInstance while holding the class lock.
     */
    private static DbExecutor instance;

    /**
     * 队列访问锁，确保线程安全。
     */
    private Lock lock;

    /**
     * 非空条件变量，用于阻塞等待新任务的到来。
     */
    private final Condition notEmpty;

    /**
     * 工作线程运行状态标志位。
     */
    private boolean running;

    /**
     * 数据库操作线程实例。
     */
    private Thread workerThread;

    /**
     * 对下载应用数据库操作的 DAO 对象。
     */
    private DownloadingAppDao schema;

    /**
     * 私有化构造方法，初始化队列、锁、条件变量等资源。
     */
    private DbExecutor() {
        this.taskQueue = new ArrayList();
        this.lock = new ReentrantLock();
        this.notEmpty = lock.newCondition();
        this.running = false;
        this.workerThread = null;
        this.schema = DownloadingAppDao.getInstance();
        this.schema.setInputType(IDBModel$InputType.Input_From_Database);
        this.schema.isReady();
        // The worker starts inside the constructor, so the thread already exists when getInstance
        // first returns.
        startWorker();
    }

    /**
     * 获取单例实例的方法，在同步块中创建，确保线程安全。
     *
     * @return 返回 DbExecutor 的唯一实例。
     */
    public static DbExecutor getInstance() {
        // The whole body is synchronized on the class, so every call takes the lock but two
        // threads can never build two executors.
        synchronized (DbExecutor.class) {
            if (instance == null) {
                instance = new DbExecutor();
            }
            return instance;
        }
    }

    /**
     * 分发数据库操作请求到数据模型处理类，目前只处理模型类型 2。
     *
     * @param opType     操作类型。
     * @param data       数据参数。
     * @param actionCode 操作动作码。
     * @param modelType  数据模型类型。
     * @return 返回操作结果。
     */
    public final Object dispatch(int opType, Object data, short actionCode, int modelType) {
        Object obj = null;
        switch (modelType) {
            // Only model type 2 is routed, to the DAO's handleRequest; any other type returns
            // null. The call runs on the caller's thread, not the worker.
            case 2:
                obj = schema.handleRequest(opType, data, actionCode);
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * 启动工作线程的方法。
     */
    public final void startWorker() {
        // The running flag keeps repeat calls from starting a second worker thread.
        if (!running) {
            running = true;
            workerThread = new Thread(new WorkerRunnable(this));
            workerThread.start();
        }
    }

    /**
     * 将新的数据库操作请求加入队列，并唤醒等待线程。
     * 若队尾请求属于同一应用，则先将其替换。
     *
     * @param request 数据库操作请求对象。
     */
    public final void enqueue(DbRequest request) {
        if (request != null) {
            lock.lock();
            int count = taskQueue.size();
            // Coalescing: if the new request has a positive appId equal to that of the last queued
            // request, the older one is dropped. Example: queue [A(7), B(7)] plus C(7) becomes
            // [A(7), C(7)]; only the tail is checked, and requests left at appId 0 are never
            // merged.
            if (request.appId > 0 && count > 0) {
                DbRequest last = (DbRequest) taskQueue.get(count - 1);
                if (last.appId == request.appId) {
                    taskQueue.remove(count - 1);
                }
            }
            taskQueue.add(request);
            // If the worker has not started, no signal is sent and the request just waits in the
            // queue.
            if (running) {
                notEmpty.signal();
            }
            lock.unlock();
        }
    }

    /**
     * 工作线程的主循环逻辑，持续从队列中取出任务并执行。
     */
    final void runLoop() {
        while (running) {
            lock.lock();
            try {
                // Waits only when the queue is empty; the size is checked again after waking
                // because await can return with nothing queued.
                if (taskQueue.size() <= 0) {
                    notEmpty.await();
                }
                DbRequest task = null;
                if (taskQueue.size() > 0) {
                    task = (DbRequest) taskQueue.get(0);
                    taskQueue.remove(0);
                }
                // Released before execute, so producers can keep enqueuing while a slow database
                // operation runs.
                lock.unlock();
                if (task != null) {
                    try {
                        task.execute();
                    } catch (RuntimeException e) {
                        // A request that throws a RuntimeException is logged and skipped, and the
                        // loop moves on.
                        Log.e("DbExecutor", "execute :" + e.getMessage());
                    }
                }
                // Fixed 500 ms pause after every pass, so even a full queue is drained at roughly
                // two requests per second.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt can arrive during await, with the lock held, or during sleep, after
                // it was released, so unlock only if this thread still holds it; the loop then
                // continues while running is true.
                if (((ReentrantLock) lock).isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }
        }
    }

    // 基于反射字段条件的列表工具方法
    public static int removeByCondition(ArrayList list, FieldCondition condition) {
        // A null condition clears everything and returns the old size; for example, 5 items gives
        // 5.
        int n = 0;
        if (condition == null) {
            n = list.size();
            list.clear();
        } else {
            ArrayList conditions = new ArrayList();
            conditions.add(condition);
            n = removeAllMatching(list, conditions);
        }
        return n;
    }

    /**
     * Matches are collected first and removed afterwards so the index loop is not disturbed;
     * remove(Object) deletes the first element equal to each match.
     */
    public static int removeAllMatching(ArrayList list, ArrayList conditions) {
        int n = 0;
        if (list == null || list.size() == 0) {
            return 0;
        }
        // Null or empty conditions match everything, so the whole list is cleared and its size
        // returned.
        if (conditions == null || conditions.size() == 0) {
            n = list.size();
            list.clear();
            return n;
        }
        ArrayList removeList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object model = list.get(i);
            if (model != null && matchesAll(conditions, model)) {
                removeList.add(model);
            }
        }
        for (int i = 0; i < removeList.size(); i++) {
            Object object = removeList.get(i);
            if (list.remove(object)) {
                n++;
            }
        }
        return n;
    }

    /**
     * With a null condition the result is a shallow, unsorted copy: the sort spec is ignored, no
     * deep copy is made, and an empty list comes back empty rather than null.
     */
    public static ArrayList selectByCondition(ArrayList list, FieldCondition condition, String str) {
        ArrayList newList = null;
        if (condition == null) {
            newList = new ArrayList(list);
        } else {
            ArrayList conditions = new ArrayList();
            conditions.add(condition);
            newList = selectAllMatching(list, conditions, str);
        }
        return newList;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Otherwise it filters, optionally
     * sorts by a "field asc|desc" spec, then deep-copies by serialization so edits to the results
     * do not reach the source objects.
     */
    public static ArrayList selectAllMatching(ArrayList list, ArrayList conditions, String str) {
        ArrayList newList = null;
        if (list == null || list.size() == 0) {
            return null;
        }
        if (conditions == null || conditions.size() == 0) {
            newList = new ArrayList(list);
        } else {
            newList = new ArrayList();
            for (Object model : list) {
                if (model != null && matchesAll(conditions, model)) {
                    newList.add(model);
                }
            }
        }
        // Sorting is skipped for zero or one match, so a malformed spec only throws once two or
        // more items are selected.
        if (str != null && newList.size() > 1) {
            Collections.sort(newList, new FieldComparator(str));
        }
        return copyList(newList);
    }

    /**
     * Same as selectAllMatching, except an object qualifies when any single condition holds.
     */
    public static ArrayList selectAnyMatching(ArrayList list, ArrayList conditions, String str) {
        ArrayList newList = null;
        if (list == null || list.size() == 0) {
            return null;
        }
        if (conditions == null || conditions.size() == 0) {
            newList = new ArrayList(list);
        } else {
            newList = new ArrayList();
            for (Object model : list) {
                if (model != null && matchesAny(conditions, model)) {
                    newList.add(model);
                }
            }
        }
        if (str != null && newList.size() > 1) {
            Collections.sort(newList, new FieldComparator(str));
        }
        return copyList(newList);
    }

    private static boolean matchesAny(ArrayList conditions, Object model) {
        if (model == null) {
            return false;
        }
        if (conditions == null || conditions.size() == 0) {
            return true;
        }
        boolean result = false;
        Iterator it = conditions.iterator();
        while (it.hasNext()) {
            FieldCondition condition = (FieldCondition) it.next();
            try {
                Class clz = model.getClass();
                // getDeclaredField looks only at the object's own class, so a field declared in a
                // superclass is treated as missing.
                Field field = clz.getDeclaredField(condition.fieldName);
                field.setAccessible(true);
                Object modelValue = field.get(model);
                if (modelValue instanceof Comparable && condition.value instanceof Comparable) {
                    // The sign of compareTo picks which operators pass: with a field of 10 and a
                    // value of 5, r > 0, so operators 2, 4 and 6 succeed.
                    int r = ((Comparable) modelValue).compareTo(condition.value);
                    if (r == 0) {
                        if (condition.operator == 1 || condition.operator == 4
                                || condition.operator == 5) {
                            result = true;
                        }
                    } else if (r < 0) {
                        if (condition.operator == 3 || condition.operator == 6
                                || condition.operator == 5) {
                            result = true;
                        }
                    } else if (r > 0) {
                        if (condition.operator == 2 || condition.operator == 6
                                || condition.operator == 4) {
                            result = true;
                        }
                    }
                } else {
                    // A null or non-Comparable value on either side fails this condition, but
                    // later conditions are still tried.
                    result = false;
                }
                if (result) {
                    return true;
                }
            } catch (Exception e) {
                // A missing field or access error is logged and counts as a failed condition; the
                // loop goes on to the next one.
                Log.e("DbUtils", "isFitConditionOR :" + e.getMessage());
                result = false;
            }
        }
        return result;
    }

    private static boolean matchesAll(ArrayList conditions, Object model) {
        if (model == null) {
            return false;
        }
        if (conditions == null || conditions.size() == 0) {
            return true;
        }
        boolean result = true;
        Iterator it = conditions.iterator();
        while (it.hasNext()) {
            FieldCondition condition = (FieldCondition) it.next();
            try {
                Class clz = model.getClass();
                Field field = clz.getDeclaredField(condition.fieldName);
                field.setAccessible(true);
                Object modelValue = field.get(model);
                if (modelValue instanceof Comparable && condition.value instanceof Comparable) {
                    // With a field of 3 and a value of 5, r < 0, so only operators 3, 5 and 6 keep
                    // result true; any other operator returns false at once.
                    int r = ((Comparable) modelValue).compareTo(condition.value);
                    if (r == 0) {
                        // On equal values operators 1, 4 and 5 pass here.
                        if (condition.operator != 1 && condition.operator != 4
                                && condition.operator != 5) {
                            result = false;
                        }
                    } else if (r < 0) {
                        if (condition.operator != 3
                                && condition.operator != 6 && condition.operator != 5) {
                            result = false;
                        }
                    } else if (r > 0) {
                        if (condition.operator != 2
                                && condition.operator != 6 && condition.operator != 4) {
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
                if (!result) {
                    return false;
                }
            } catch (Exception e) {
                // result is never reset to true afterwards, so one reflection failure makes the
                // whole match false, and unlike matchesAny nothing is logged.
                result = false;
            }
        }
        return result;
    }

    /**
     * A null condition is wrapped as-is; matchesAll then hits a NullPointerException on it, counts
     * that as no match, and nothing is updated, whereas updateMatching with null conditions
     * updates every item.
     */
    public static void updateByCondition(ArrayList list, HashMap values,
                                         FieldCondition condition) {
        ArrayList conditions = new ArrayList();
        conditions.add(condition);
        updateMatching(list, values, conditions);
    }

    public static void updateMatching(ArrayList list, HashMap values,
                                      ArrayList conditions) {
        // Null or empty values make this a no-op; null or empty conditions match every non-null
        // item.
        if (list == null || list.size() == 0) {
            return;
        }
        if (values == null || values.size() == 0) {
            return;
        }
        for (Object model : list) {
            if (model != null && matchesAll(conditions, model)) {
                // Each key names a field and its value is written in place on the list's own
                // objects; a missing field or an incompatible type is silently skipped, and the
                // other entries still apply.
                for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                    try {
                        Class clz = model.getClass();
                        Field field = clz.getDeclaredField((String) entry.getKey());
                        field.setAccessible(true);
                        field.set(model, entry.getValue());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * The cast yields null when deepClone fails.
     */
    public static ArrayList copyList(ArrayList list) {
        return (ArrayList) deepClone(list);
    }

    /**
     * Round-trips the object through Java serialization in memory; every reachable object must be
     * Serializable, otherwise the exception is swallowed and null is returned.
     */
    public static Object deepClone(Object obj) {
        Object r = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            (new ObjectOutputStream(os)).writeObject(obj);
            ByteArrayInputStream ins = new ByteArrayInputStream(
                    os.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ins);
            r = ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return r;
    }
}
