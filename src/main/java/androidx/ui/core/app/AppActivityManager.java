package androidx.ui.core.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live AppActivity screens (each registers in onCreate and leaves in onDestroy), so one
 * screen can close another by its class.
 */
public class AppActivityManager {
    private static AppActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    void register(Activity activity) {
        activities.add(activity);
    }

    void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live screen of this class.
     */
    public void remove(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clazz) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
