// Stand-in for the Tencent push SDK: a notification action (0 = the notification was clicked).
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final long actionType;

	public XGPushClickedResult(long actionType) {
		this.actionType = actionType;
	}

	public long getActionType() {
		return actionType;
	}
}
