/*
 * Test helper that starts a local server before the network tests, then pumps the Robolectric main
 * looper until the app reacts. start probes loopback port 443. If nothing answers, it runs
 * stubs/server/ApiServer.java with the current JDK's java launcher, logging to
 * target/api-server.log. waitFor checks a condition between looper runs.
 */
package com.peltatix.fortnite.masterfortnite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/** Starts stubs/server/ApiServer.java once for the test JVM, and waits for Volley's answers. */
final class StandInServer {
    private StandInServer() {
    }

    private static boolean listening() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * synchronized plus the port probe keep a second call from launching another process. The wait
     * loop allows 300 rounds of 100 ms, about 30 seconds, fails early if the process exits, and
     * returns silently when time runs out.
     */
    static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "stubs/server/ApiServer.java")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/api-server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(); i++) {
            assertTrue("the stand-in server stopped, see target/api-server.log", server.isAlive());
            Thread.sleep(100);
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms. The looper runs before each check so that finished network
        // callbacks are delivered on the main thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
