/*
 * Each method packs its parameters, in declaration order, into an Object array whose last element
 * is an int that differs per method, and passes that array to the native entry point. No Java
 * logic runs before or after that call. The public methods take a Context plus gameId, gameKey and
 * userId, and they report through a Callback. The private forwarders carry either a code and
 * message pair or a typed result to a callback.
 */
package cn.mibetia.supersdk.bridge;

import android.content.Context;

import cn.mibetia.supersdk.callback.Callback;
import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.bean.PayOrder;
import cn.mibetia.supersdk.bean.UserInfo;

import com.bangcle.andJni.JniLib1583810379;

/**
 * 每个方法的实现都在原生库中，调用时用末尾的编号选择对应的实现
 */
public class SdkBridge {

    public static void loginWithCallback(Context context,
                                         String gameId,
                                         String gameKey,
                                         String userId,
                                         Callback<UserInfo> callback) {
        // The element order and the trailing 769 must match what the native side reads, so
        // reordering parameters or changing the number breaks dispatch.
        JniLib1583810379.cV(new Object[]{context,gameId,gameKey,userId,callback,769});
    }

    public static void payWithCallback(Context context,
                                       String gameId,
                                       String gameKey,
                                       String userId,
                                       String payData,
                                       Callback<Void> callback) {
        // payData sits between userId and callback, so this array holds six arguments before 770,
        // one more than login's.
        JniLib1583810379.cV(new Object[]{context,gameId,gameKey,userId,payData,callback,770});
    }

    private static void forwardCodeMessage(Callback callback, int code, String msg) {
        // The raw Callback type lets a callback of any result type receive the int code and
        // message.
        JniLib1583810379.cV(new Object[]{callback,code,msg,771});
    }

    private static <T> void forwardResult(Callback<T> callback, T result) {
        JniLib1583810379.cV(new Object[]{callback,result,772});
    }

    public static void queryOrder(Context context,
                                  String gameId,
                                  String gameKey,
                                  String userId,
                                  int payOrderId,
                                  final Callback<PayOrder> callback) {
        // payOrderId is autoboxed to Integer when stored in the Object array.
        JniLib1583810379.cV(new Object[]{context,gameId,gameKey,userId,payOrderId,callback,773});
    }

    public static void requestUserInfo(Context context,
                                       String gameId,
                                       String gameKey,
                                       String userId,
                                       final Callback<UserInfo> callback) {
        JniLib1583810379.cV(new Object[]{context,gameId,gameKey,userId,callback,774});
    }

    public static void submitReport(Context context,
                                    String gameId,
                                    String gameKey,
                                    String userId,
                                    final Callback<Void> callback) {
        JniLib1583810379.cV(new Object[]{context,gameId,gameKey,userId,callback,775});
    }

    public static AccountInfo getDefaultAccount() {
        // The cast throws ClassCastException if the returned object is not an AccountInfo, while
        // null passes through.
        return (AccountInfo) JniLib1583810379.cL(new Object[]{776});
    }

    public static boolean isSupported(Context context) {
        // Only the Context and 777 are passed, with no game credentials.
        return JniLib1583810379.cZ(new Object[]{context,777});
    }
}
