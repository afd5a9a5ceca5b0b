/*
 * Checks the default account the bridge reports, starting in a process where no one has logged in:
 * there is none at first, then it is the account of the latest login that succeeded.
 */
package cn.mibetia.supersdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.bean.UserInfo;

/** Its own class, so that its fork starts with no one logged in (surefire reuses no fork). */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeDefaultAccountTest {

    @Test
    public void defaultAccountIsTheLastSuccessfulLogin() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SdkBridge.getDefaultAccount());

        SdkBridge.loginWithCallback(context, "game-1", "key-1", "first", new Outcome<UserInfo>());
        SdkBridge.loginWithCallback(context, "game-2", "key-2", "second", new Outcome<UserInfo>());
        // An empty user id is expected to be rejected, so game-2 and second must still be the
        // default afterwards.
        SdkBridge.loginWithCallback(context, "game-3", "key-3", "", new Outcome<UserInfo>());
        AccountInfo account = SdkBridge.getDefaultAccount();
        assertEquals("game-2", account.getGameId());
        assertEquals("second", account.getUserId());
    }
}
