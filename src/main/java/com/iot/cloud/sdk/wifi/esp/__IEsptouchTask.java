package com.iot.cloud.sdk.wifi.esp;

import java.util.List;

/**
 * The execute methods block the calling thread until results arrive. Call them off the main
 * thread, and call interrupt() only when no caller is still waiting.
 */
public interface __IEsptouchTask {
	/**
	 * Compile-time constant, so its value is copied into every class that reads it. Changing it
	 * only takes effect once those classes are recompiled.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Interrupt the current thread which is running the task.
	 * 
	 * <br>
	 * <br>
	 * <b>NOTE</b>
	 * <p>
	 * This method should be only called when nobody is waiting for the result
	 * of the executed method of {@link EsptouchTask}
	 */
	public void interrupt();

	/**
	 * Whether the smart config task has been interrupted after it is started
	 */
	public boolean isCancelled();

	/**
	 * Execute the smart config task and get the the only one result which is is
	 * just corresponding to current device solution whichever there is
	 * compatible esp device among the user's devices or not. Notice, this is a
	 * synchronous method which will blocked by the running thread until it has
	 * a result.<br>
	 * <br>
	 * You need to run this method (or
	 * {@link #executeForResults(int expectTaskResultCount)}) out of the main
	 * thread as it is a time-consuming operation.
	 * 
	 * @return the only one result which is is just corresponding to current
	 *         device solution whichever there is compatible esp device among
	 *         the user's devices or not
	 */
	public IEsptouchResult executeForResult();

	/**
	 * Execute the smart config task and get the several results with limit
	 * lengths. Notice, this is a synchronous method which will blocked by the
	 * running thread exclusively until enough task results or at least one task
	 * result occurred
	 * 
	 * 
	 * @param expectTaskResultCount
	 *            how many results you want <br>
	 *            likes 1, 2, 3 ... <br>
	 *            <br>
	 *            if value <= 0, it will be reset as 1 silently <br>
	 *            <br>
	 *            if value > 0, it will return at least one task result no
	 *            matter what the expected task result count is specified
	 * 
	 * @return task results with length expectTaskResultCount
	 */
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount);

	/**
	 * Set the espTouch Listener.
	 * 
	 * @param iEsptouchListener
	 *            the listener
	 */
	public void setEsptouchListener(IEsptouchListener iEsptouchListener);
}
