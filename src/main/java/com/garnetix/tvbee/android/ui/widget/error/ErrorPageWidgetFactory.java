/*
 * Maps a failure to an error view class and creates that view by reflection. The caller passes a
 * Context plus either the exception or an explicit widget class. targetErrorWidgetClazz chooses
 * the class from the HTTP status of an xUtils HttpException. buildErrorWidget then looks up a
 * constructor taking only a Context and invokes it with the given context.
 */
package com.garnetix.tvbee.android.ui.widget.error;

import android.content.Context;

import java.lang.reflect.Constructor;

import org.xutils.ex.HttpException;

public class ErrorPageWidgetFactory {

    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static ErrorPageWidgetFactory mErrorPageWidgetFactory;

    public static ErrorPageWidgetFactory getInstance() {
        if (null == mErrorPageWidgetFactory) {
            mErrorPageWidgetFactory = new ErrorPageWidgetFactory();
        }
        return mErrorPageWidgetFactory;
    }

    public IErrorWidget buildErrorWidget(Context context,
                                         Exception exception){
        try {
            // The context's runtime class is passed along with the exception, but
            // targetErrorWidgetClazz decides only from the exception.
            Class<? extends IErrorWidget> widgetClazz = targetErrorWidgetClazz(
                    context.getClass(), exception);
            // Every chosen class must declare a constructor taking exactly one Context; all three
            // error widgets here do.
            Constructor<? extends IErrorWidget> constructor = widgetClazz
                    .getDeclaredConstructor(new Class[] { Context.class });
            return constructor.newInstance(context);
        } catch (Exception e) {
            // Reflection failures, such as a missing constructor or an exception thrown inside it,
            // are rethrown unchecked with the cause kept.
            throw new RuntimeException(e);
        }
    }


    public IErrorWidget buildErrorWidget(Context context,
                                         Class<? extends IErrorWidget> widgetClazz) {
        try {
            Constructor<? extends IErrorWidget> constructor = widgetClazz
                    .getDeclaredConstructor(new Class[] { Context.class });
            return constructor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Class<? extends IErrorWidget> targetErrorWidgetClazz(Class<? extends Context> activityClazz, Exception error){
        // Any exception that is not an HttpException, including null, falls through to this
        // default. So does an HttpException whose code lies outside 400 to 600.
        Class<? extends IErrorWidget> result = PageErrorWidget.class;
        if (error instanceof  HttpException){
            HttpException httpError = (HttpException) error;
            // Example: code 404 or 499 selects Error404Widget; 503 or 600 selects Error500Widget;
            // 302 keeps PageErrorWidget.
            if (httpError.getCode() >= 400 && httpError.getCode() < 500){
                result = Error404Widget.class;
            }else if ( httpError.getCode() >= 500 && httpError.getCode() <= 600){
                result = Error500Widget.class;
            }
        }
        return  result;
    }

}
