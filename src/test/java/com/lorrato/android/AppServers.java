package com.lorrato.android;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Starts the replacement servers once and points ServerConfig at them (before it is first read). */
public final class AppServers {
    private static ReplacementServer server;

    public static synchronized ReplacementServer start() {
        if (server == null) {
            server = ReplacementServer.start(0, 0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.httpPort());
            System.setProperty("app.im.port", String.valueOf(server.imPort()));
            System.setProperty("app.rsaPublicKey", server.publicKeyBase64());
        }
        return server;
    }

    /** Idles the main looper until the condition holds, at most 10 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
