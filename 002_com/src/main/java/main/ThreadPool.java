/*
 * Static holder for two lazily created shared executors, a cached pool for one-off work and an
 * eight-thread scheduler for delayed and periodic jobs, plus a string-keyed registry of scheduled
 * futures. The scheduling methods store each new future in the registry under its key, and
 * removeTask, updateTask and addTaskReplace look it up there to cancel it. One-shot tasks drop
 * their own entry when they finish, and cleanFinishedTasks sweeps away done, uncancelled entries
 * that are still left. executorInstance stands apart from this and returns a fresh pool on each
 * call.
 */
package main;

import com.search.webservice.MyUnchecckedExceptionhandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPool {
    private static Logger log = LoggerFactory.getLogger(ThreadPool.class);
    private static ExecutorService cachedThreadPool;
    private static ScheduledExecutorService timingThreadPool;
    /**
     * Maps each key to the latest future scheduled under it; concurrent so that tasks finishing on
     * pool threads can remove entries while callers add them.
     */
    private static Map<String, ScheduledFuture<?>> futuresMap = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    public static ExecutorService instance() {
        if (cachedThreadPool == null) {
            // Both lazy getters lock on the same class object, so creating the cached pool and
            // creating the scheduler are serialized against each other.
            synchronized (ExecutorService.class) {
                if (cachedThreadPool == null)
                    cachedThreadPool = Executors.newCachedThreadPool();
            }
        }
        return cachedThreadPool;
    }

    public static void execute(Runnable runnable) {
        // A null runnable is silently ignored rather than submitted.
        if (runnable == null)
            return;
        // The cast holds because Executors.newCachedThreadPool returns a ThreadPoolExecutor.
        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) instance();
        threadPool.execute(runnable);
    }

    public static ScheduledExecutorService timingInstance() {
        if (timingThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (timingThreadPool == null)
                    timingThreadPool = Executors.newScheduledThreadPool(8, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("app-timing-pool-" + thread.getId());
                            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                                @Override
                                public void uncaughtException(Thread t, Throwable e) {
                                    log.error("定时任务线程异常: " + t.getName(), e);
                                }
                            });
                            return thread;
                        }
                    });
            }
        }
        return timingThreadPool;
    }

    public static Map<String, ScheduledFuture<?>> getFuturesMap() {
        // The field is initialized at declaration, so this branch only rebuilds the registry if it
        // has been set to null.
        if (futuresMap == null)
            futuresMap = new ConcurrentHashMap<String, ScheduledFuture<?>>();
        return futuresMap;
    }


    public static boolean addTask(Runnable task, long delay, TimeUnit unit, final String key) {
        ScheduledExecutorService timingInstance = timingInstance();
        final AtomicReference<ScheduledFuture<?>> selfRef = new AtomicReference<ScheduledFuture<?>>();
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // The entry is removed only if it still holds this task's own future.
                    // The two-argument remove leaves alone any newer future
                    // registered under the same key in the meantime.
                    ScheduledFuture<?> self = selfRef.get();
                    if (self != null) {
                        getFuturesMap().remove(key, self);
                    }
                }
            }
        };
        // The future is scheduled before it is stored. A task that finishes before selfRef is set
        // finds null in its finally block, and its entry stays until cleanFinishedTasks or a later
        // key operation removes it.
        ScheduledFuture<?> future = timingInstance.schedule(wrapped, delay, unit);
        selfRef.set(future);
        // put replaces any future already under key without cancelling it, so the earlier job
        // still runs but can no longer be reached through the map. Two calls with key "a" return
        // true, then false.
        ScheduledFuture oldScheduledFuture = getFuturesMap().put(key, future);
        if (oldScheduledFuture == null)
            return true;
        return false;
    }

    public static boolean addTaskReplace(Runnable task, long delay, TimeUnit unit, final String key) {
        ScheduledFuture<?> old = getFuturesMap().remove(key);
        if (old != null) {
            // cancel(false) lets an old task that is already running finish; it only prevents a
            // run that has not started.
            old.cancel(false);
            log.warn("定时任务 key 重复，已取消旧任务: " + key);
        }
        return addTask(task, delay, unit, key);
    }

    public static ScheduledFuture<?> addPeriodicTask(Runnable task, long initialDelay, long period, TimeUnit unit, final String key) {
        // Catching every Throwable keeps the fixed-rate schedule going, because a periodic task
        // that throws is not run again.
        Runnable safe = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    log.error("周期任务执行异常: " + key, t);
                }
            }
        };
        ScheduledFuture<?> future = timingInstance().scheduleAtFixedRate(safe, initialDelay, period, unit);
        // Unlike addTask, this cancels any previous future under the same key, and it returns the
        // new future so the caller can stop it directly.
        ScheduledFuture old = getFuturesMap().put(key, future);
        if (old != null) {
            old.cancel(false);
            log.warn("周期任务 key 重复，已取消旧任务: " + key);
        }
        return future;
    }

    public static int cleanFinishedTasks() {
        Map<String, ScheduledFuture<?>> map = getFuturesMap();
        int removed = 0;
        for (Map.Entry<String, ScheduledFuture<?>> entry : map.entrySet()) {
            ScheduledFuture<?> future = entry.getValue();
            // Cancelled futures also report isDone, so the isCancelled check limits the sweep to
            // tasks that completed on their own; periodic tasks stay registered while they keep
            // running.
            if (future != null && future.isDone() && !future.isCancelled()) {
                // The two-argument remove skips the entry if another caller has put a new future
                // under the key since it was read.
                if (map.remove(entry.getKey(), future)) {
                    removed++;
                }
            }
        }
        if (removed > 0)
            log.info("清理已完成的定时任务登记: " + removed + " 条");
        return removed;
    }


    public static boolean removeTask(String key) {
        ScheduledFuture toBeRemovedFuture = getFuturesMap().remove(key);
        if (toBeRemovedFuture != null) {
            // cancel(true) interrupts the task if it is already running; false is returned when
            // nothing was registered under key.
            toBeRemovedFuture.cancel(true);
            return true;
        }
        return false;
    }

    public static boolean updateTask(Runnable task, long delay, TimeUnit unit, String key) {
        ScheduledFuture toBeRemovedFuture = getFuturesMap().remove(key);
        if (toBeRemovedFuture != null) {
            // Works like addTaskReplace, except that the old task is interrupted if it is running
            // and nothing is logged.
            toBeRemovedFuture.cancel(true);
        }
        return addTask(task, delay, unit, key);
    }


    /**
     * Each call builds a new cached pool whose threads pass uncaught exceptions to
     * MyUnchecckedExceptionhandler; this class neither keeps it nor shuts it down.
     */
    public static ExecutorService executorInstance() {
        ExecutorService exec = Executors.newCachedThreadPool(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setUncaughtExceptionHandler(new MyUnchecckedExceptionhandler());
                return thread;
            }

        });
        return exec;
    }

}
