/*
 * Throwable that reports either a fixed API_ERROR or a raw code and message. Whenever the enum
 * field is set, getCode and getMessage read from it instead of the raw fields.
 */
package com.garnetix.tvbee.android.logic.api.exception;

public class CustomApiException extends Throwable{

    private API_ERROR error = null;
    private int code = 0;
    private String message = "其它错误";

    public CustomApiException(int code,String message){
        this.code = code;
        this.message = message;
    }

    public CustomApiException(API_ERROR error){
        this.error = error;
    }


    public int getCode(){
        return this.error != null ? error.getCode() : this.code;
    }

    @Override
    public String getMessage(){
        return this.error != null ? error.getMessage() : this.message;
    }


}
