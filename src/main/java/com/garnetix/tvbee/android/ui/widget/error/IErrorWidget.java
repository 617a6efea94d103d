/*
 * Contract shared by the error views that ErrorPageWidgetFactory creates.
 */
package com.garnetix.tvbee.android.ui.widget.error;

public interface IErrorWidget {
    void from(Class<?> activityClazz);
    void setException(Exception exception);
    void setErrorBean(Object errorBean);
}
