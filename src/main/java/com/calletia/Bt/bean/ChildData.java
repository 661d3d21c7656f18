package com.calletia.Bt.bean;

import java.util.List;

/**
 * One choice inside a ParentData group of the create-order screen. price holds the value the
 * choice stands for (theme number, ratio in percent, or template id); mole is the 1-based
 * template position; priceList is the template list the template choices were built from.
 */
public class ChildData {

    private String title = "";
    private String category = "";
    private String price = "";
    private String mole = "";
    private boolean select = false;
    private List<PriceBean> priceList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMole() {
        return mole;
    }

    public void setMole(String mole) {
        this.mole = mole;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<PriceBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceBean> priceList) {
        this.priceList = priceList;
    }
}
