/*
 * Contract for a provisioning run that returns one or several results, reports each through a
 * listener and can be interrupted.
 */
package com.iot.cloud.sdk.wifi.rda;

import java.util.List;

public interface IRdatouchTask {
	public IRdatouchResult executeForResult();
	public List<IRdatouchResult> executeForResults(int expectCount);
	public void setRdatouchListener(IRdatouchListener listener);
	public boolean isCancelled();
	public void interrupt();
}
