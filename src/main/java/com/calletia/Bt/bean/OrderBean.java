/*
 * Mutable data holder for one order: fifteen string fields that start as "", plus two boolean
 * flags and an int order_type that start as false and 0. Getters return fields directly and
 * setters replace them as given, with no validation, copying or derived values. It mixes values
 * that describe the order with the two flags checked and isSelect, which change only through their
 * setters.
 */
package com.calletia.Bt.bean;

public class OrderBean {

    /**
     * Because every string starts as "", getters return "" rather than null until set, but a
     * setter given null does store null.
     */
    private String created_at="";
    private String start_address="";
    private String end_address="";
    private String order_id="";
    private String id_for_display="";
    private String customer_contact_phone="";
    /**
     * Distance, charges, waiting time, subtotal and the slide counts are text. No setter checks
     * them or recomputes subtotal from driving_charge and waiting_charge, so callers keep them
     * consistent and must parse them for arithmetic.
     */
    private String distance="";
    private String driving_charge="";
    private String waiting_time="";
    private String waiting_charge="";
    private String subtotal="";
    private String time_slide_count="";
    private String distance_slide_count="";
    /**
     * use_secure and secure_coupon_id are independent strings, and setting one neither clears nor
     * checks the other.
     */
    private String use_secure="";
    private String secure_coupon_id="";
    /**
     * checked and isSelect are two separate flags that both start false, and setting one does not
     * change the other.
     */
    private boolean checked = false;
    /**
     * order_type accepts any int, and 0 is both the starting value and whatever 0 means to
     * callers.
     */
    private int order_type = 0;
    private boolean isSelect;

    /**
     * The accessor pair for the isSelect field is named isSelect() and setSelect(), not
     * getIsSelect().
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUse_secure() {
        return use_secure;
    }

    public void setUse_secure(String use_secure) {
        this.use_secure = use_secure;
    }

    public String getSecure_coupon_id() {
        return secure_coupon_id;
    }

    public void setSecure_coupon_id(String secure_coupon_id) {
        this.secure_coupon_id = secure_coupon_id;
    }

    /**
     * id_for_display is a separate field from order_id, and setting either one leaves the other
     * unchanged.
     */
    public String getId_for_display() {
        return id_for_display;
    }

    public void setId_for_display(String id_for_display) {
        this.id_for_display = id_for_display;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCustomer_contact_phone() {
        return customer_contact_phone;
    }

    public void setCustomer_contact_phone(String customer_contact_phone) {
        this.customer_contact_phone = customer_contact_phone;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDriving_charge() {
        return driving_charge;
    }

    public void setDriving_charge(String driving_charge) {
        this.driving_charge = driving_charge;
    }

    public String getWaiting_time() {
        return waiting_time;
    }

    public void setWaiting_time(String waiting_time) {
        this.waiting_time = waiting_time;
    }

    public String getWaiting_charge() {
        return waiting_charge;
    }

    public void setWaiting_charge(String waiting_charge) {
        this.waiting_charge = waiting_charge;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTime_slide_count() {
        return time_slide_count;
    }

    public void setTime_slide_count(String time_slide_count) {
        this.time_slide_count = time_slide_count;
    }

    public String getDistance_slide_count() {
        return distance_slide_count;
    }

    public void setDistance_slide_count(String distance_slide_count) {
        this.distance_slide_count = distance_slide_count;
    }
}
