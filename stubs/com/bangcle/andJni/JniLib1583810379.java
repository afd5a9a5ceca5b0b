/*
 * Stand-in for the protected native library that holds SdkBridge's implementations, which can't
 * be had. It is also an in-memory stand-in for the platform's sign-in and billing service: users
 * are signed in and orders recorded in static state, and billing answers unpaid unless a test's own
 * call to setBillingPaid says otherwise.
 */
package com.bangcle.andJni;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.bean.PayOrder;
import cn.mibetia.supersdk.bean.UserInfo;
import cn.mibetia.supersdk.bridge.SdkBridge;
import cn.mibetia.supersdk.callback.Callback;

public class JniLib1583810379 {

    public static final int CODE_EMPTY_ARGUMENT = 1;
    public static final int CODE_NOT_LOGGED_IN = 2;
    public static final int CODE_UNPAID = 3;
    public static final int CODE_NO_SUCH_ORDER = 4;

    private static final Map<String, UserInfo> signedIn = new HashMap<>();
    private static final Map<String, PayOrder> orders = new HashMap<>();
    private static AccountInfo defaultAccount;
    private static int lastPayOrderId;
    private static boolean billingPaid;

    /** Only tests call this, to make billing answer paid. */
    public static void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    public static void cV(Object[] args) {
        int selector = (Integer) args[args.length - 1];
        if (selector == 771) {
            ((Callback) args[0]).onFailure((Integer) args[1], (String) args[2]);
            return;
        }
        if (selector == 772) {
            ((Callback) args[0]).onSuccess(args[1]);
            return;
        }
        Callback callback = (Callback) args[args.length - 2];
        String gameId = (String) args[1];
        String gameKey = (String) args[2];
        String userId = (String) args[3];
        String payData = selector == 770 ? (String) args[4] : null;
        if (isEmpty(gameId) || isEmpty(gameKey) || isEmpty(userId)
                || (selector == 770 && isEmpty(payData))) {
            fail(callback, CODE_EMPTY_ARGUMENT, "empty argument");
            return;
        }
        String user = key(gameId, userId);
        if (selector == 769) {
            UserInfo userInfo = new UserInfo(userId, token(gameId, userId, gameKey));
            signedIn.put(user, userInfo);
            defaultAccount = new AccountInfo(gameId, userId);
            succeed(callback, userInfo);
            return;
        }
        if (!signedIn.containsKey(user)) {
            fail(callback, CODE_NOT_LOGGED_IN, "not logged in");
        } else if (selector == 774) {
            succeed(callback, signedIn.get(user));
        } else if (selector == 775) {
            succeed(callback, null);
        } else if (selector == 770) {
            PayOrder order = new PayOrder(++lastPayOrderId, userId, payData, billingPaid);
            orders.put(key(gameId, String.valueOf(order.getPayOrderId())), order);
            if (order.isPaid()) {
                succeed(callback, null);
            } else {
                fail(callback, CODE_UNPAID, "unpaid");
            }
        } else if (selector == 773) {
            PayOrder order = orders.get(key(gameId, String.valueOf(args[4])));
            if (order != null && order.getUserId().equals(userId)) {
                succeed(callback, order);
            } else {
                fail(callback, CODE_NO_SUCH_ORDER, "no such order");
            }
        } else {
            throw new IllegalArgumentException("unknown selector " + selector);
        }
    }

    public static Object cL(Object[] args) {
        int selector = (Integer) args[args.length - 1];
        if (selector != 776) {
            throw new IllegalArgumentException("unknown selector " + selector);
        }
        return defaultAccount;
    }

    public static boolean cZ(Object[] args) {
        int selector = (Integer) args[args.length - 1];
        if (selector != 777) {
            throw new IllegalArgumentException("unknown selector " + selector);
        }
        ConnectivityManager manager = (ConnectivityManager)
                ((Context) args[0]).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static void fail(Callback callback, int code, String msg) {
        forward("forwardCodeMessage", new Class<?>[]{Callback.class, int.class, String.class},
                callback, code, msg);
    }

    private static void succeed(Callback callback, Object result) {
        forward("forwardResult", new Class<?>[]{Callback.class, Object.class}, callback, result);
    }

    // The forwarders are private, so the native library reaches them by reflection, as this does.
    private static void forward(String name, Class<?>[] types, Object... args) {
        try {
            Method forwarder = SdkBridge.class.getDeclaredMethod(name, types);
            forwarder.setAccessible(true);
            forwarder.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String key(String first, String second) {
        return first + '\0' + second;
    }

    private static String token(String gameId, String userId, String gameKey) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(key(key(gameId, userId), gameKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
