package com.tellelix.newsapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the app under Robolectric (the host) from its launcher Activity, or from the
 * Activity named by -Dactivity=, with the server stand-in, and prints each screen it reaches.
 */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartRun.class);
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
