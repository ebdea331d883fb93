/*
 * Serializable learning-task record with private fields and one getter and one setter for each:
 * purchase and download flags, title, type, code and status, video and room identifiers, a token
 * and a url, progress, watch time and the next task id.
 */
package net.sylazo.k12.model.bean;

import java.io.Serializable;

public class StudyBean implements Serializable {
    private boolean is_purchased; //  课程是否购买   判断课程是否删除
    private String title;
    private int is_download;//是否开启下载功能 1-是  0-否
    private String type;
    private int code;
    private String status;
    private String bjvid;
    private String token;
    private String url;
    private String room_id;
    /**
     * learning_progress, watch_time and next_task_id default to 0 when absent, and 0 is also a
     * real value, so a missing value cannot be told apart from zero.
     */
    private int learning_progress;
    private int watch_time;
    private int next_task_id;

    /**
     * The boolean getter name is "is" plus the field name, which gives isIs_purchased.
     */
    public boolean isIs_purchased() {
        return is_purchased;
    }

    /**
     * Setting false marks the course as not purchased, which the field comment also ties to
     * deletion.
     */
    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw int, not a boolean; compare it with 1 to test whether downloading is on.
     */
    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBjvid() {
        return bjvid;
    }

    public void setBjvid(String bjvid) {
        this.bjvid = bjvid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getLearning_progress() {
        return learning_progress;
    }

    public void setLearning_progress(int learning_progress) {
        this.learning_progress = learning_progress;
    }

    public int getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }

    public int getNext_task_id() {
        return next_task_id;
    }

    public void setNext_task_id(int next_task_id) {
        this.next_task_id = next_task_id;
    }
}
