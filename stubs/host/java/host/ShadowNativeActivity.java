/*
 * Stand-in for the engine's native host under Robolectric: NativeActivity.onCreate loads the
 * engine's native library, which does not exist here. This shadow runs Activity's own onCreate and
 * onDestroy instead, so that UnityPlayerActivity starts. Registered in robolectric.properties.
 */
package host;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

    @RealObject
    private NativeActivity real;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(ActivityReflector.class, real).onCreate(savedInstanceState);
    }

    @Implementation
    protected void onDestroy() {
        // NativeActivity's own onDestroy also unloads its native code. Here only Activity's
        // onDestroy runs.
        reflector(ActivityReflector.class, real).onDestroy();
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);

        @Direct
        void onDestroy();
    }
}
