/*
 * Turns an exception into an error view: targetErrorWidgetClazz maps the exception to a widget
 * class, and buildErrorWidget creates that class reflectively through its one-argument Context
 * constructor. One shared instance is created lazily on first use.
 */
package com.garnetix.tvbee.ui.widget.error;

import android.content.Context;

import java.lang.reflect.Constructor;

import org.xutils.ex.HttpException;

public class ErrorPageWidgetFactory {

    private static ErrorPageWidgetFactory mErrorPageWidgetFactory;

    public static ErrorPageWidgetFactory getInstance(){
        if (mErrorPageWidgetFactory == null)
            mErrorPageWidgetFactory = new ErrorPageWidgetFactory();
        return mErrorPageWidgetFactory;
    }

    public IErrorWidget buildErrorWidget(Context context, Exception e) {
        try {
            Class<? extends IErrorWidget> clazz = targetErrorWidgetClazz(context.getClass(),e);
            // Each class the mapping can return declares a public Context constructor; any
            // reflection failure is rethrown wrapped in a RuntimeException.
            Constructor<? extends IErrorWidget> constructor = clazz.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public IErrorWidget buildErrorWidget(Context context, Class<? extends IErrorWidget> clazz) {
        try {
            // The class passed in must declare a constructor that takes only a Context, or this
            // throws a RuntimeException.
            Constructor<? extends IErrorWidget> constructor = clazz.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Class<? extends IErrorWidget> targetErrorWidgetClazz(Class<? extends Context> activity, Exception e){
        if (e instanceof HttpException) {  //HTTP错误
            HttpException httpException = (HttpException) e;
            // For example, code 404 gives Error404Widget, 503 or 600 gives Error500Widget, while
            // 302, 601, a non-HTTP exception or null falls through to PageErrorWidget.
            if (httpException.getCode() >= 400 && httpException.getCode() < 500) {
                return Error404Widget.class;
            } else if (httpException.getCode() >= 500 && httpException.getCode() <= 600) {
                return Error500Widget.class;
            }
        }
        return PageErrorWidget.class;
    }
}
