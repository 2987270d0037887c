package com.pribelio.videomaker.lovevideovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: starts the stub video server (stubs/server) on the app's server-address setting
 * unless it is already up, and runs the paused main looper until a condition holds.
 */
public final class TestSupport {

    private static Process server;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        URI address = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_address));
        try (Socket ignored = new Socket(address.getHost(), address.getPort())) {
            return;
        } catch (java.io.IOException notRunning) {
            // started below
        }
        server = new ProcessBuilder("python3", "stubs/server/video_server.py", "--port", String.valueOf(address.getPort()))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("stub video server did not start: " + line);
        }
    }

    /** Runs the main looper (and its clock, by steps) until the condition holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Moves the main looper's clock on, running what falls due (the ad wrappers' loaders wait 2 s). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
