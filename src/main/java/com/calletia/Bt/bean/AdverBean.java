package com.calletia.Bt.bean;

/**
 * One advert entry parsed by BaseInfo.getAdver_list() (action, activity_name, pic_url,
 * link_url). Nothing reads the list yet, so only the setters it calls exist.
 */
public class AdverBean {

    private String action = "";
    private String activity_name = "";
    private String pic_url = "";
    private String link_url = "";

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
