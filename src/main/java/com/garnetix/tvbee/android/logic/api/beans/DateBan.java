/*
 * Holds a date string and a boolean state, and derives a display form of the date on first
 * request.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.util.DateUtils;

import java.io.Serializable;

public class DateBan implements Serializable {

    private String date;
    private String format_date;
    private boolean state;

    public void setDate(String date) {
        this.date = date;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public String getFormat_date() {
        // Computed once and cached in format_date: later calls, even after setDate, return the
        // first result. While date is null nothing is computed and null is returned.
        if (format_date == null && date != null) {
            format_date = DateUtils.getDate(DateUtils.getMillisecond(date, "yyyy-MM-dd"), "M月dd日");
        }
        return format_date;
    }

    public boolean getState() {
        return state;
    }

    @Override
    public String toString() {
        return "DateBan{" +
                "date='" + date + '\'' +
                ", format_date='" + format_date + '\'' +
                ", state=" + state +
                '}';
    }
}
