/*
 * Holds one message; fields are public, and only four have getters.
 */
package net.sylazo.k12.model.bean;

/**
 * 消息；is_read "0" 为未读
 */
public class MessageBean {
    public String id;
    public String title;
    public String content_code;
    public String sended_ymd;
    /**
     * A long timestamp alongside the date String sended_ymd; it and is_read are read as fields.
     */
    public long sended_time;
    public String is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_code() {
        return content_code;
    }

    public String getSended_ymd() {
        return sended_ymd;
    }
}
