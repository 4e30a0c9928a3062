/*
 * Runs a Work on a shared, process-wide thread pool and hands its outcome to the Android main
 * thread. The caller calls execute. A pool thread then calls run, which invokes Work.execute and
 * posts onSuccess or onError through a Handler on the main looper. cancel clears the Work under
 * mLock, and both run and the posted runnable recheck that state, so a canceled Work gets no
 * callback.
 */
package com.iot.cloud.sdk.async;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.iot.cloud.sdk.callback.base.Cancelable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker.
 *
 * 异步工作的模型：工作在线程池中执行，工作的结果分发在UI线程执行。
 *
 * 该类目前包含以下特点：
 * 1. 采用线程池机制，代替直接的Thread.start函数调用
 * 2. 核心线程在空闲超时后会自动回收（allowCoreThreadTimeOut）
 *
 */
public class Worker implements Cancelable, Runnable {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors, min(7, 4) gives 4 core threads; with 2 processors, min(1, 4) gives 1,
     * which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 processors this allows up to 17 threads. Threads beyond the core count start only
     * once the 128-slot queue is full, and past that limit execute throws
     * RejectedExecutionException.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Numbers the pool threads Worker #1, Worker #2 and so on across the whole process.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Worker #" + mCount.getAndIncrement());
        }
    };

    private static final Executor sExecutor;
    private static final Handler sMainHandler;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        // Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        sExecutor = executor;

        sMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Guards mWork and mCanceled so that cancel cannot interleave with run's decision to post a
     * result.
     */
    private final Object mLock = new Object();
    private Work mWork;

    private boolean mCanceled;

    public Worker(Work work) {
        this.mWork = work;
    }

    @Override
    public void run() {
        try {
            // The field is read once so that a concurrent cancel cannot null it between the check
            // and the call.
            Work work = this.mWork;
            if (null != work) {
                work.execute();   // 执行工作
            }

            synchronized (mLock) {
                if (null != mWork) {  // 是否取消了
                    postSuccess(Worker.this);  // 发出成功的消息
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here; an Error thrown by the work reaches no callback.
            e.printStackTrace();

            synchronized (mLock) {
                if (null != mWork) {  // 是否取消了
                    postError(Worker.this, e);  // 发出工作错误的消息
                }
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (mLock) {
            // 清除该工作
            mWork = null;
            // 设置取消标识
            mCanceled = true;
        }
    }

    /**
     * 往UI界面发送一条成功消息
     */
    private void postSuccess(final Worker worker) {
        postResult(new Runnable() {
            @Override
            public void run() {
                Work work = worker.mWork;
                // Runs on the main thread and rechecks cancellation, which drops a result that was
                // posted just before cancel.
                if (!worker.mCanceled && worker.mWork != null) {
                    work.onSuccess();
                }
            }
        });
    }

    /**
     * 往UI界面发送一条错误消息
     */
    private void postError(final Worker worker, final Exception error) {
        postResult(new Runnable() {
            @Override
            public void run() {
                Work work = worker.mWork;
                if (!worker.mCanceled && worker.mWork != null) {
                    work.onError(error);
                }
            }
        });
    }

    /**
     * 往主线程发送一条消息，执行Runnable
     */
    private void postResult(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    @Override
    public boolean isCanceled() {
        synchronized (mLock) {
            return mCanceled;
        }
    }

    /**
     * Each call submits this same instance to the pool again, so two calls run the work twice.
     */
    public void execute() {
        sExecutor.execute(this);
    }

    /**
     * 工作接口
     */
    public interface Work {
        /**
         * 执行工作：在工作线程执行
         */
        @WorkerThread
        void execute();

        /**
         * 工作完成：在主线程执行
         */
        @MainThread
        void onSuccess();

        /**
         * 工作错误：在主线程执行
         */
        @MainThread
        void onError(Exception e);
    }
}
