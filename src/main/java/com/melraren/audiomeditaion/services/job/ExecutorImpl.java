/*
 * Runs posted Jobs on a fixed-size thread pool and remembers each job's Future, so cancel can both
 * notify the job and stop its run. LocalExecutor wraps each submitted job so an exception from run
 * reaches the job's onThrow.
 */
package com.melraren.audiomeditaion.services.job;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorImpl implements JobApi {

    /**
     * Weak keys drop an entry once the Job is no longer referenced; the value is the wrapper's
     * Future, which still cancels the job's run.
     */
    private WeakHashMap<Runnable, Future> taskMap = new WeakHashMap<>();

    private ThreadPoolExecutor workThreadPool;

    public ExecutorImpl() {

        int processorCount = Runtime.getRuntime().availableProcessors();

        // Core and maximum sizes are equal and the queue is unbounded, so the pool holds one
        // thread per processor and extra jobs wait in the queue.
        int maxWorkThreads = processorCount;
        int keepAliveSeconds = 1;

        workThreadPool = new LocalExecutor(
                processorCount, maxWorkThreads, keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }


    @Override
    public void postJob(Job task) {
        Future<?> submit = workThreadPool.submit(task);
        taskMap.put(task, submit);
    }

    @Override
    public void cancel(Job task) {

        if(task != null) {

            // onCanceled runs even for a job never posted or already done; cancel(true) interrupts
            // a running job and keeps a queued one from starting.
            task.onCanceled();

            Future futureTask = taskMap.get(task);

            if (futureTask != null) {
                futureTask.cancel(true);
            }
        }
    }

    private static class LocalExecutor extends ThreadPoolExecutor {

        private LocalExecutor(int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue) {

            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

        }

        @NonNull
        @Override
        public Future<?> submit(Runnable task) {
            return super.submit(wrap(task));
        }

        private Runnable wrap(final Runnable nested) {
            // Execution is wrapped in order to prevent a crash due to an exception
            return () -> {
                try {
                    nested.run();
                } catch (Exception e) {
                    if(nested instanceof Job) {
                        ((Job)nested).onThrow(e);
                    }
                }
            };
        }
    }

}
