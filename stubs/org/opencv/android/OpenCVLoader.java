// Stands in for OpenCV's Android loader (org.opencv.android.OpenCVLoader, shipped only in the
// Android SDK): loads the desktop native library that the org.openpnp:opencv jar bundles for this
// machine (linux x86_64, aarch64, ...), so the org.opencv Java API works on the JVM host.
package org.opencv.android;

public class OpenCVLoader {
    private static volatile boolean loaded;

    public static synchronized boolean initLocal() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                System.err.println("OpenCVLoader: native library not loaded: " + t);
            }
        }
        return loaded;
    }
}
