/*
 * Setter contract that each error widget in this package implements.
 */
package com.garnetix.tvbee.ui.widget.error;

public interface IErrorWidget {
    void from(Class<?> clazz);
    void setException(Exception e);
    void setErrorBean(Object bean);
}
