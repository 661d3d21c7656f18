package com.calletia.Bt.bean;

/**
 * One row of the system notice list (get_system_notice). The server fields are ext7 (created_at),
 * ext2 (title), ext6 (decribe), ext1 (id) and ext4 (content). is_readed is "0" (unread, the row
 * shows a dot) or "1" (read).
 */
public class SystemNoticeBean {

    private String id = "";
    private String title = "";
    private String decribe = "";
    private String content = "";
    private String created_at = "";
    private String is_readed = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_readed() {
        return is_readed;
    }

    public void setIs_readed(String is_readed) {
        this.is_readed = is_readed;
    }
}
