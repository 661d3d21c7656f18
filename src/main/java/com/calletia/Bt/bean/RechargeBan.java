package com.calletia.Bt.bean;

/**
 * One VIP package of the "charge" reply. ext1: "0" monthly, "1" count pack; ext2: months ("-1"
 * lifetime); ext3: number of rides; ext4: price.
 */
public class RechargeBan {

    private String ext1 = "";
    private String ext2 = "";
    private String ext3 = "";
    private String ext4 = "";

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }
}
