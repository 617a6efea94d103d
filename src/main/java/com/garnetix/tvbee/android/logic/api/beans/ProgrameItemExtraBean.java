/*
 * Stores one team's id, name and logo as plain strings, each with a setter and a getter and no
 * parsing or checks. ProgrameItemBean keeps a list of these in pg_extend, and its toString prints
 * each one through this class's toString.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class ProgrameItemExtraBean implements Serializable{

    private String team_id;
    private String team_name;
    private String team_logo;

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    @Override
    public String toString() {
        return "ProgrameItemExtraBean{" +
                "team_id='" + team_id + '\'' +
                ", team_name='" + team_name + '\'' +
                ", team_logo='" + team_logo + '\'' +
                '}';
    }
}
