package com.britevan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.britevan.util.utils.ClickUtils;
import com.britevan.util.utils.ContextUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part in the tests: the one-time setup a host does, and the screens of the app's
 * other parts that the library routes to.
 */
public class TestHost {

    /** ContextUtils.init, ARouter.init with the given routes, and a clock past the last tap. */
    public static Application start(String... routes) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        // ARouter's dex scan finds nothing under Robolectric: hand it its own route classes.
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                .putString("LAST_VERSION_NAME", "1.0.0")
                .putInt("LAST_VERSION_CODE", 1)
                .commit();
        // ARouter keeps the first test's Application in static state: start it anew on this one.
        Field hasInit = ARouter.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.setBoolean(null, false);
        ARouter.init(app);
        for (String path : routes) {
            String group = path.split("/")[1];
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, null, -1, Integer.MIN_VALUE)));
        }
        // The last tap is kept from an earlier test while the clock starts anew: let a tap through.
        while (ClickUtils.isFastDoubleClick()) {
            nextTap();
        }
        nextTap();
        return app;
    }

    /** Lets enough time pass that the next tap is not dropped as a double tap. */
    public static void nextTap() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** The activity a route started last, or null. */
    public static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
