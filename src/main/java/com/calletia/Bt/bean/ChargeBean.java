package com.calletia.Bt.bean;

/**
 * One top-up amount of AccountsChargeActivity, built from a "price,type" string of
 * BaseInfo.new_charge_amount. The grid (ChargeMoneyAdapter) shows the price and the selection;
 * the popup list (PopupAdapter) also reads a title, which nothing sets, so it stays empty.
 */
public class ChargeBean {

    private String price = "";
    private String type = "";
    private String title = "";
    private boolean select = false;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
