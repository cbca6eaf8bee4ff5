package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A message to the user; user_read 0 unread, 1 read.
 */
public class MsgNotify implements Serializable {

    private String id;
    private String title;
    private String content;
    private String time;
    private String details_url;
    private int user_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getDetails_url() {
        return details_url;
    }

    public int getUser_read() {
        return user_read;
    }
}
