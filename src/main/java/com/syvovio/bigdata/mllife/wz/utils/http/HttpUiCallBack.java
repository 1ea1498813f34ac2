package com.syvovio.bigdata.mllife.wz.utils.http;

/**
 * 请求结果回调（在主线程执行）
 */
public abstract class HttpUiCallBack<T> {

    /**
     * 请求与解析的状态
     */
    public enum State {
        stateOnSuccess(200, "成功"),
        stateOnDataError(-2, "数据解析失败"),
        stateOnNetError(-1, "网络连接失败，请检查网络"),
        stateOnServerError(-3, "服务器异常");

        private final int value;
        private final String msg;

        State(int value, String msg) {
            this.value = value;
            this.msg = msg;
        }

        public int getValue() {
            return value;
        }

        public String getMsg() {
            return msg;
        }
    }

    public abstract void onSuccess(T result);
}
