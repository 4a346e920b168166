/*
 * Tracks SDK screens through weak references, so the list never keeps a closed screen alive, and
 * closes them in bulk. finishOthers(null) closes every live one, while a class argument spares
 * that class. Dead or destroyed entries are pruned on each sweep. startActivity opens a screen
 * from the SDK's own context.
 */
package com.lordevan.zshysdk.base;

import android.app.Activity;
import android.content.Intent;

import com.lordevan.zshysdk.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SDK界面栈: BaseActivity创建时登记；已销毁的界面不再计入
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void finishAll() {
        finishOthers(null);
    }

    /**
     * 关闭除cls以外的所有界面
     */
    public void finishOthers(Class<? extends Activity> cls) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // A cleared reference or a destroyed activity is only dropped from the list; finish is
            // not called on it again.
            if (activity == null || activity.isDestroyed()) {
                iterator.remove();
            } else if (activity.getClass() != cls) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(ResourceUtils.getContext(), cls);
        // This flag lets the screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }
}
