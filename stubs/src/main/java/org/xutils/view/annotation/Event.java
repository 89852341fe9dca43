package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils3's @Event (xUtils can't be had here): {@code x.view().inject(...)} makes a
 * click on each view id call the annotated method with the view.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();

    /** Only View.OnClickListener is used by the app. */
    Class<?> type() default View.OnClickListener.class;
}
