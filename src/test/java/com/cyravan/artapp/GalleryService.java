/*
 * Starts a local gallery service once per JVM and writes the server and customer preferences that
 * the activities read. On its first call, use launches stubs/GalleryServer.java as a child
 * process, reads the URL from its first output line and caches it in the gallery.url system
 * property, so later calls reuse the same process. point only writes the preferences. dispatchers
 * and await let tests wait for Volley's background threads and main-thread deliveries.
 */
package com.cyravan.artapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.NetworkDispatcher;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts the service stand-in of stubs/ once, by its README command, and points the app at it. */
final class GalleryService {
    private GalleryService() {
    }

    /** Points "server" at the stand-in and signs in as the given customer ("" for nobody). */
    static void use(String customerId) throws Exception {
        String url = System.getProperty("gallery.url");
        if (url == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // Port argument 0 lets the service choose a free port. Merging stderr makes the single
            // line read below the first output of either stream.
            Process process = new ProcessBuilder(java, "stubs/GalleryServer.java", "0").redirectErrorStream(true).start();
            // The hook kills the child process when the test JVM exits, so no server is left
            // running.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // readLine blocks until the service prints its first line.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            url = line.substring(line.indexOf("http://"));
            System.setProperty("gallery.url", url);
        }
        point(url, customerId);
    }

    /** Points "server" at the given scheme and host and signs in as the given customer. */
    static void point(String url, String customerId) {
        // commit writes synchronously, so the values are in place before the next activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", url).putString("merchantid", customerId).commit();
    }

    /** Volley's network threads now alive; a request queue that is stopped leaves none. */
    static long dispatchers() {
        // Counts the live threads of Volley's NetworkDispatcher class across the whole JVM,
        // whatever queue they belong to.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Runs the main looper until the condition holds, so that Volley's answers are delivered. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about ten seconds before failing. Each idle runs the
        // tasks posted to the main looper, which is where Volley delivers responses. The condition
        // is checked right after, so a met condition returns without sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the service's answer");
    }
}
