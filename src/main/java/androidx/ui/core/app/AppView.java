/*
 * Contract for initializing views, registering click targets by view or id, and finding typed
 * views.
 */
package androidx.ui.core.app;

import android.view.View;

import androidx.annotation.IdRes;

public interface AppView {
    void onInitViews();
    void addClick(View... views);
    void addClick(@IdRes int... ids);

    <T extends View> T find(Class<T> clazz, @IdRes int id);// find a View
}
