package com.solvabex.besttravel;

/** Starts what the start and the tests need outside the app (the backend stand-in, once it is in the build). */
public class StartSupport {
    public static void startBackend() {
    }
}
