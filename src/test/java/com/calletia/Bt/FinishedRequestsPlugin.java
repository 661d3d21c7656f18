package com.calletia.Bt;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's environment is set up, waits until no NoHttp worker is still carrying a
 * request of an earlier test. An answer that arrived later would be posted to the main looper
 * while Robolectric runs it with no application yet, and fail the next test at its start.
 */
public final class FinishedRequestsPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 15000;
        while (busyWorker() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A worker not parked in its pool's wait for the next request is still at work. */
    private static boolean busyWorker() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("NoHttp-worker-") && thread.isAlive() && !waitingForWork(thread)) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitingForWork(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getMethodName().equals("getTask")) {
                return true;
            }
        }
        return false;
    }
}
