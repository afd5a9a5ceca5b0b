/*
 * Tests the static SdkBridge calls for login, payment, order lookup, user info, reports and the
 * network check against the Robolectric application context. Sign-ins and orders from one test
 * stay visible to the next, so each test uses its own user ids and never assumes a fixed order id.
 * Helpers read each Outcome straight after the call, relying on the callback having fired before
 * the call returns, and failures are matched by the JniLib1583810379 code constants and their
 * messages.
 */
package cn.mibetia.supersdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bangcle.andJni.JniLib1583810379;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.mibetia.supersdk.bean.PayOrder;
import cn.mibetia.supersdk.bean.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    private static final String GAME = "game-1";
    private static final String KEY = "key-1";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails the test at once unless login succeeded, so callers can take the user as signed in.
     */
    private UserInfo login(String gameId, String gameKey, String userId) {
        Outcome<UserInfo> outcome = new Outcome<>();
        SdkBridge.loginWithCallback(context, gameId, gameKey, userId, outcome);
        assertTrue(outcome.succeeded);
        return outcome.result;
    }

    /**
     * Always pays in GAME with KEY and returns the outcome unchecked, since an unpaid failure is
     * something callers may expect.
     */
    private Outcome<Void> pay(String userId, String payData) {
        Outcome<Void> outcome = new Outcome<>();
        SdkBridge.payWithCallback(context, GAME, KEY, userId, payData, outcome);
        return outcome;
    }

    private Outcome<PayOrder> query(String gameId, String userId, int payOrderId) {
        Outcome<PayOrder> outcome = new Outcome<>();
        SdkBridge.queryOrder(context, gameId, KEY, userId, payOrderId, outcome);
        return outcome;
    }

    /** Other tests pay too, so the first id of this user's orders in GAME is looked for. */
    private int firstOrderId(String userId) {
        int id = 1;
        // Probes ids 1 to 99 in turn; an id owned by someone else, or by nobody, fails the query
        // and is skipped. For example, with orders 1 to 4 made by other tests and this user's
        // first at 5, it returns 5; if none is found it returns 100 and the caller's later query
        // fails.
        while (id < 100 && !query(GAME, userId, id).succeeded) {
            id++;
        }
        return id;
    }

    @Test
    public void loginGivesTokenDerivedFromGameUserAndKey() {
        UserInfo user = login(GAME, KEY, "login-user");
        assertEquals("login-user", user.getUserId());
        // Equal game, key and user must give equal tokens, and changing any one of the three must
        // change the token.
        assertEquals(user.getToken(), login(GAME, KEY, "login-user").getToken());
        assertNotEquals(user.getToken(), login(GAME, "key-2", "login-user").getToken());
        assertNotEquals(user.getToken(), login("game-2", KEY, "login-user").getToken());
        assertNotEquals(user.getToken(), login(GAME, KEY, "login-user-2").getToken());
    }

    @Test
    public void payIsUnpaidByDefaultAndPaidWhenBillingSaysSo() {
        login(GAME, KEY, "pay-user");
        // The billing flag starts false, so a signed-in user's payment is expected to fail with
        // the unpaid code.
        Outcome<Void> unpaid = pay("pay-user", "gem x1");
        assertFalse(unpaid.succeeded);
        assertEquals(JniLib1583810379.CODE_UNPAID, unpaid.code);
        assertEquals("unpaid", unpaid.msg);

        // The flag is static, so finally resets it even when an assertion fails, keeping payments
        // in later tests unpaid.
        JniLib1583810379.setBillingPaid(true);
        try {
            Outcome<Void> paid = pay("pay-user", "gem x2");
            assertTrue(paid.succeeded);
            assertNull(paid.result);
        } finally {
            JniLib1583810379.setBillingPaid(false);
        }
    }

    @Test
    public void queryOrderFindsOnlyTheUsersOwnOrderInThatGame() {
        login(GAME, KEY, "query-user");
        // query-other and the game-2 login let the same id be asked for by a signed-in non-owner
        // and by the owner in another game; both must get no such order, not not logged in.
        login(GAME, KEY, "query-other");
        login("game-2", KEY, "query-user");
        pay("query-user", "gem x3");
        pay("query-user", "gem x4");
        // Orders are numbered as they are made, so the second payment is expected at id + 1
        // because nothing pays in between.
        int id = firstOrderId("query-user");
        PayOrder first = query(GAME, "query-user", id).result;
        assertEquals(id, first.getPayOrderId());
        assertEquals("query-user", first.getUserId());
        assertEquals("gem x3", first.getPayData());
        assertFalse(first.isPaid());
        assertEquals("gem x4", query(GAME, "query-user", id + 1).result.getPayData());

        assertEquals(JniLib1583810379.CODE_NO_SUCH_ORDER, query(GAME, "query-other", id).code);
        assertEquals(JniLib1583810379.CODE_NO_SUCH_ORDER, query("game-2", "query-user", id).code);
        Outcome<PayOrder> unknown = query(GAME, "query-user", id + 1000);
        assertFalse(unknown.succeeded);
        assertEquals(JniLib1583810379.CODE_NO_SUCH_ORDER, unknown.code);
        assertEquals("no such order", unknown.msg);
    }

    @Test
    public void requestUserInfoGivesTheLoggedInUser() {
        UserInfo user = login(GAME, KEY, "info-user");
        Outcome<UserInfo> outcome = new Outcome<>();
        SdkBridge.requestUserInfo(context, GAME, KEY, "info-user", outcome);
        assertTrue(outcome.succeeded);
        assertEquals("info-user", outcome.result.getUserId());
        assertEquals(user.getToken(), outcome.result.getToken());
    }

    @Test
    public void submitReportSucceedsForTheLoggedInUser() {
        login(GAME, KEY, "report-user");
        Outcome<Void> outcome = new Outcome<>();
        SdkBridge.submitReport(context, GAME, KEY, "report-user", outcome);
        assertTrue(outcome.succeeded);
        assertNull(outcome.result);
    }

    @Test
    public void callsFailWithoutLoginForThatGame() {
        // stranger is signed in only for game-2, so each GAME call below must fail as not logged
        // in.
        login("game-2", KEY, "stranger");
        Outcome<UserInfo> info = new Outcome<>();
        SdkBridge.requestUserInfo(context, GAME, KEY, "stranger", info);
        Outcome<Void> report = new Outcome<>();
        SdkBridge.submitReport(context, GAME, KEY, "stranger", report);
        // Not logged in is expected ahead of any order lookup, whatever order 1 holds.
        for (Outcome<?> outcome : new Outcome<?>[]{info, report, pay("stranger", "gem"),
                query(GAME, "stranger", 1)}) {
            assertFalse(outcome.succeeded);
            assertEquals(JniLib1583810379.CODE_NOT_LOGGED_IN, outcome.code);
            assertEquals("not logged in", outcome.msg);
        }
    }

    @Test
    public void emptyArgumentsFailAndChangeNothing() {
        // empty-user is signed in so that only the empty arguments, not the login check, can
        // reject the calls below.
        login(GAME, KEY, "empty-user");
        Outcome<UserInfo> noUser = new Outcome<>();
        SdkBridge.loginWithCallback(context, GAME, KEY, "", noUser);
        Outcome<UserInfo> noKey = new Outcome<>();
        // A null key counts as empty just as an empty string does; the same holds for pay data.
        SdkBridge.loginWithCallback(context, GAME, null, "empty-login", noKey);
        Outcome<UserInfo> noGame = new Outcome<>();
        SdkBridge.requestUserInfo(context, "", KEY, "empty-user", noGame);
        for (Outcome<?> outcome : new Outcome<?>[]{noUser, noKey, noGame,
                pay("empty-user", ""), pay("empty-user", null)}) {
            assertFalse(outcome.succeeded);
            assertEquals(JniLib1583810379.CODE_EMPTY_ARGUMENT, outcome.code);
            assertEquals("empty argument", outcome.msg);
        }
        Outcome<Void> report = new Outcome<>();
        // The rejected login must not have signed in empty-login.
        SdkBridge.submitReport(context, GAME, KEY, "empty-login", report);
        assertEquals(JniLib1583810379.CODE_NOT_LOGGED_IN, report.code);
        pay("empty-user", "gem x5");
        // Had either rejected payment been recorded, firstOrderId would find it before this one
        // and its pay data would not be gem x5.
        assertEquals("gem x5", query(GAME, "empty-user", firstOrderId("empty-user")).result.getPayData());
    }

    @Test
    public void isSupportedFollowsTheActiveNetwork() {
        // The test environment's default active network is expected to count as supported.
        assertTrue(SdkBridge.isSupported(context));
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network reported as disconnected, and then no active network at all, must both
        // give false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.DISCONNECTED));
        assertFalse(SdkBridge.isSupported(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(SdkBridge.isSupported(context));
    }
}
