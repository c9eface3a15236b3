/*
 * Checks that a login outlives the process. A login fetched from the stub server is stored with
 * updateUserInfo, then a second mApplication is attached to the same base context and created, and
 * its getters and CONSTANT.X_KEY must give back what was stored. A cart request for the member
 * then shows that the restored key is one the server accepts.
 */
package com.cyvato.o2oApp;

import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.superbuy.struct.SuperbuyUserLoginInformation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class UserInfoTest extends StubServerTest {

    /** A login stored by updateUserInfo comes back in a new process, and X-Key goes out with it. */
    @Test
    public void userDetailsSurviveRestart() {
        SuperbuyUserLoginInformation login = Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data;
        mApplication.getInstance().updateUserInfo(login);

        // The key is cleared first, so the later X_KEY assertion can only pass if the new
        // instance's onCreate restores it.
        CONSTANT.X_KEY = "";
        mApplication restarted = new mApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection attaches the running
        // application's base context, letting the new instance read the same stored data as the
        // first.
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        restarted.onCreate();

        assertEquals("amy", restarted.getUserName());
        assertEquals("Amy Chen", restarted.getDisplayName());
        assertEquals("amy@example.com", restarted.getUserEmail());
        assertEquals(login.appToken, restarted.getToken());
        assertEquals(login.ApiKey, CONSTANT.X_KEY);
        // The member's cart answers only to the member's X-Key (401 otherwise).
        assertNotNull(Network.getSuperBuyApi().getCartList(restarted.getMemberId()).blockingFirst());
    }
}
