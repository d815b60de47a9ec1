package com.lorrato.android;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lorrato.android.websocket.IMSocketService;

import im.websocket.IMSocketServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.network.AbstractApiClient;
import app.network.ApiManager;
import app.util.HttpClientHolder;
import okhttp3.OkHttpClient;
import stubserver.ReplacementServer;

/**
 * The host's part: starts the replacement servers once and points ServerConfig at them (before it
 * is first read), and runs the services the app starts or binds, as Android would.
 */
public final class AppServers {
    private static ReplacementServer server;
    private static Application hosted;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public static synchronized ReplacementServer start() {
        if (server == null) {
            server = ReplacementServer.start(0, 0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.httpPort());
            System.setProperty("app.im.port", String.valueOf(server.imPort()));
            System.setProperty("app.rsaPublicKey", server.publicKeyBase64());
        }
        Application app = RuntimeEnvironment.getApplication();
        if (app != hosted) {
            // a new test is a new process: the last one's services stop and the app's singletons go (EventBus's
            // default bus too: its old subscribers and a poster whose message went with the last looper would
            // swallow this test's events)
            hosted = app;
            endCalls();
            for (ServiceController<? extends Service> last : services.values()) {
                // its socket closes before this test connects the same user again (or the server would kick it,
                // and the notice would reach this test's screens)
                if (last.get() instanceof IMSocketService && ((IMSocketService) last.get()).client != null) {
                    try {
                        ((IMSocketService) last.get()).client.closeBlocking();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                last.destroy();
            }
            services.clear();
            IMSocketServiceManager.instance = null;
            server.dropImConnections();
            try {
                java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ComponentName im = new ComponentName(app, IMSocketService.class);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(im, service(IMSocketService.class).get().onBind(null));
        }
        return server;
    }

    /**
     * The test's REST calls end with it, as a process's do (each test class calls this after each test, and start
     * before the next): a late answer would otherwise reach the next test through this test's screens (one that asks
     * again with no session yet gets a 401, and the 401 logs out), or post to the main looper while the next test's
     * application is being made. What their callbacks posted runs now, and what that asks for ends too.
     */
    public static void endCalls() {
        List<OkHttpClient> clients = new ArrayList<>(List.of(HttpClientHolder.getInstance().getClient()));
        for (AbstractApiClient c : List.of(ApiManager.getInstance().getDefaultClient(), ApiManager.getInstance().getTimeoutClient()))
            if (c.httpClient != null) clients.add(c.httpClient);
        for (int round = 0; round < 2; round++) {
            for (OkHttpClient c : clients) c.dispatcher().cancelAll();
            for (int i = 0; i < 250 && clients.stream().anyMatch(c -> c.dispatcher().runningCallsCount() > 0); i++) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ServiceController<? extends Service> service(Class<? extends Service> type) {
        return services.computeIfAbsent(type.getName(), n -> Robolectric.buildService(type).create());
    }

    /** Runs the onStartCommand of each service started since the last call. */
    public static void runStartedServices() throws ClassNotFoundException {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // a service that stopped itself is destroyed, as Android does, and the next start makes a new one
        for (java.util.Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> running = it.next();
            if (Shadows.shadowOf(running.get()).isStoppedBySelf()) {
                running.destroy();
                it.remove();
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            service(type).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Idles the main looper and runs started services until the condition holds, at most 10 s. */
    public static boolean await(BooleanSupplier done) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            // a diagnostic for a wait that ran out: the app's REST calls still open, and where the other threads stand
            OkHttpClient client = ApiManager.getInstance().getDefaultClient().httpClient;
            if (client != null)
                System.out.println("await ran out: running " + client.dispatcher().runningCalls().stream().map(c -> c.request().url().encodedPath()).toList()
                        + ", queued " + client.dispatcher().queuedCalls().stream().map(c -> c.request().url().encodedPath()).toList());
            Thread.getAllStackTraces().forEach((t, stack) -> System.out.println("  " + t.getName() + " " + t.getState() + (stack.length > 0 ? " at " + stack[0] : "")));
        }
        return done.getAsBoolean();
    }
}
