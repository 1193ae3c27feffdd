/*
 * Tracks live activities in creation order once registered as lifecycle callbacks, adding each on
 * create and removing it on destroy; the other callbacks do nothing. The single shared instance
 * lets callers finish every open activity of one class or of one package.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面: 由 Application 注册为页面生命周期回调.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager sInstance = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    /** 关闭这个类的所有打开的页面 */
    public void finishActivity(Class<? extends Activity> cls) {
        // Iterates over a copy so the list can change while finishing without disturbing the loop;
        // the class must match exactly, so subclasses stay open.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /** 关闭这个包(含子包)里所有打开的页面 */
    public void finishActivities(String packageName) {
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            // The added dot keeps one package from matching a sibling with a longer name: "com.a"
            // matches "com.a.Main" and "com.a.sub.X" but not "com.ab.Main".
            if (activity.getClass().getName().startsWith(packageName + ".")) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The list is not synchronized; lifecycle callbacks arrive on the main thread, so the
        // finish methods belong there too.
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
