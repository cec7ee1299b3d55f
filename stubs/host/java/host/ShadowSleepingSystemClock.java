/*
 * Part of the Robolectric host (not the SDK): Robolectric's paused clock turns SystemClock.sleep
 * into a jump of its fake clock, so a worker thread that sleeps between messages (Dialog_Splash's
 * text thread) would flood the main looper. Here worker threads really sleep, as on a device; the
 * main thread keeps the fake clock. Registered in robolectric.properties.
 */
package host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends this sleep early, unlike SystemClock.sleep, which sleeps the full
            // time.
            Thread.currentThread().interrupt();
        }
    }

    @Resetter
    public static synchronized void reset() {
        ShadowPausedSystemClock.reset();
    }
}
