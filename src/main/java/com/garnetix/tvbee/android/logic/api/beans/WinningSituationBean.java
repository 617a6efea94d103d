/*
 * Holds one prize result as eight strings: type, user id, sequence and flow ids, issue, grade,
 * prize and a cache URL. Each has a setter and a getter with no checks or conversions. toString
 * prints all eight in declaration order.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class WinningSituationBean implements Serializable {

    /**
     * Every field starts as null, and its getter returns null until the matching setter is called.
     */
    private String type;
    private String userId;
    private String seqNo;
    private String flowId;
    private String issue;
    private String grade;
    private String prize;
    /**
     * Stored as given, like the other fields; nothing here checks that it is a well-formed URL.
     */
    private String cache_url;

    public void setType(String type){
        this.type = type;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setSeqNo(String seqNo){
        this.seqNo = seqNo;
    }

    public void setFlowId(String flowId){
        this.flowId = flowId;
    }

    public void setIssue(String issue){
        this.issue = issue;
    }

    public void setGrade(String grade){
        this.grade = grade;
    }

    public void setPrize(String prize){
        this.prize = prize;
    }

    public void setCache_url(String cache_url){
        this.cache_url = cache_url;
    }

    public String getType(){
        return type;
    }

    public String getCache_url() {
        return cache_url;
    }

    public String getPrize() {
        return prize;
    }

    public String getGrade() {
        return grade;
    }

    public String getIssue() {
        return issue;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The printed label starts with a lowercase "winningSituationBean", so text searches over the
     * output must match that spelling rather than the class name.
     */
    @Override
    public String toString() {
        return "winningSituationBean{" +
                "type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", flowId='" + flowId + '\'' +
                ", issue='" + issue + '\'' +
                ", grade='" + grade + '\'' +
                ", prize='" + prize + '\'' +
                ", cache_url='" + cache_url + '\'' +
                '}';
    }
}
