package com.solvabex.besttravel;

import android.os.Looper;

import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the start and the tests need outside the app: the backend stand-in (stubs/backend), sign-in, waiting. */
public class StartSupport {
    private static BackendServer server;

    /** Starts the backend stand-in once per JVM with fresh seed data and points HttpUtil at it. */
    public static BackendServer startBackend() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(0, new File(System.getProperty("besttravel.seed", "stubs/backend/seed")));
        System.setProperty(HttpUtil.BACKEND_PROPERTY, server.url());
        // The media the seed data names (voice clips, videos) plays under Robolectric's MediaPlayer: 12 s, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        return server;
    }

    /** Signs in as a seed user the way LoginActivity stores it (token from the stand-in). */
    public static void signIn(String uid, String userName, String password) throws Exception {
        com.google.gson.JsonObject user = BackendServer.find(server.seed("users").getAsJsonArray(), "uid", uid);
        UserUtil.getInstance(AppApplication.getInstance()).saveUser(uid, userName, password,
                user.get("account").getAsString(), server.login(user));
    }

    /** Runs the main looper until done answers true or 5 s pass. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
