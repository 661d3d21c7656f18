/*
 * Plain data holder with three string fields, homerotationId, homerotationPicAddress and
 * homerotationSerialnumber. Each getter returns its field and each setter replaces it as given,
 * with no checks, defaults or copying, so all three stay null until set.
 */
package com.calletia.Bt.bean;

public class BannerBean {

    private String homerotationId;
    private String homerotationPicAddress;
    private String homerotationSerialnumber;

    public String getHomerotationId() {
        return homerotationId;
    }

    public void setHomerotationId(String homerotationId) {
        this.homerotationId = homerotationId;
    }

    public String getHomerotationPicAddress() {
        return homerotationPicAddress;
    }

    public void setHomerotationPicAddress(String homerotationPicAddress) {
        this.homerotationPicAddress = homerotationPicAddress;
    }

    public String getHomerotationSerialnumber() {
        return homerotationSerialnumber;
    }

    public void setHomerotationSerialnumber(String homerotationSerialnumber) {
        this.homerotationSerialnumber = homerotationSerialnumber;
    }
}
