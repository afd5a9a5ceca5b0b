/*
 * Delivers either a typed result or a failure code with message.
 */
package cn.mibetia.supersdk.callback;

/**
 * 接口调用结果的回调，由游戏实现并传入
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
