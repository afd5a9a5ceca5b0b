/*
 * Lets a test read a call's result, or its failure code and message, afterwards; succeeded only
 * ever turns true, so each call needs a fresh instance.
 */
package cn.mibetia.supersdk.bridge;

import cn.mibetia.supersdk.callback.Callback;

/** A callback that keeps what it was handed. */
class Outcome<T> implements Callback<T> {

    boolean succeeded;
    T result;
    int code;
    String msg;

    @Override
    public void onSuccess(T result) {
        succeeded = true;
        this.result = result;
    }

    @Override
    public void onFailure(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
