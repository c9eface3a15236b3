package com.cyvato.o2oApp;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh stub server for each test, with the app's o2o.server setting on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        System.setProperty("o2o.server", server.url());
    }

    @After
    public void stopServer() {
        // Lets ButterKnife's posted re-enable of clicks run, so that the next test's clicks count.
        shadowOf(Looper.getMainLooper()).idle();
        // Glide is a process-wide singleton: the next test's application gets its own.
        Glide.tearDown();
        System.clearProperty("o2o.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.yield();
        }
    }
}
