// Stand-in for the com.eryiche.frame framework library (served nowhere): the worker thread pool.
package com.eryiche.frame.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

	private static ExecutorService pool;

	/** 工作线程池，clear()之后下次使用时重新创建 */
	public static synchronized ExecutorService getPool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "eryiche-worker");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return pool;
	}

	public static synchronized void clear() {
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}
}
