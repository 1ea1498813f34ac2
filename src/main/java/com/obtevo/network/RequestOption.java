/*
 * Display and error-handling choices for a request. By default the progress indicator is shown and
 * closed, errors are ignored, and messages are shown.
 */
package com.obtevo.network;

/** 请求可选项
 * 
 *
 */
public class RequestOption {

	private ProgressState progressState = ProgressState.SHOW_CLOSE;

	private ErrorAction errorAction = ErrorAction.IGNORE;

	private boolean showMsg = true;

	public ProgressState getProgressState() {
		return progressState;
	}

	public void setProgressState(ProgressState progressState) {
		this.progressState = progressState;
	}

	public ErrorAction getErrorAction() {
		return errorAction;
	}

	public void setErrorAction(ErrorAction errorAction) {
		this.errorAction = errorAction;
	}

	public boolean isShowMsg() {
		return showMsg;
	}

	public void setShowMsg(boolean showMsg) {
		this.showMsg = showMsg;
	}

	public enum ProgressState{
		SHOW_CLOSE,
		ONLY_SHOW,
		ONLY_CLOSE,
		IGNORE,
	}

	public enum ErrorAction{
		/**
		 * Only the inline notes describe these values, and their handling is done by whatever
		 * reads the option.
		 */
		IGNORE,//报错不处理
		CLOSE_ACTIVITY,//报错关闭当前Activty
		SHOW_REFRESH_VIEW,//报错显示刷新图层
	}
}
