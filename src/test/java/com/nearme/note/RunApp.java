package com.nearme.note;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the program without a device: runs AppStartTest, in which Robolectric creates MyApplication,
 * resolves the MAIN/LAUNCHER activity of the manifest, brings it to RESUMED, prints the texts on the
 * screen and saves PNGs under target/screenshots.
 *   mvn -B test-compile exec:exec@run-app
 */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(AppStartTest.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "app ran OK" : "app FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
