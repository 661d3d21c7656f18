/*
 * Holds one pricing record as string fields, plus a list of PriceBean2 entries that each carry
 * their own charge, distance and per-distance price values. Both classes implement Serializable,
 * so a whole record and its list can be serialized together. Values go in through setters and come
 * out through getters. Several getters return a fixed "0" or "1" instead of null or empty text, so
 * what a caller reads can differ from what was stored. The list starts as null and is filled only
 * by setList.
 */
package com.calletia.Bt.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PriceBean implements Serializable {
    private String id = "";
    private String branch_id = "";
    private String name = "";
    private String unit_price_waiting = "";
    private String free_waiting_time = "";
    private String unit_time_out_of_basic = "";
    private String created_at = "";
    private String deleted = "";
    private String commission_rate_basic = "";
    private String commission_rate_extra = "";
    private String commission_charge = "";
    private String correct_time = "";
    private String can_correct_down_min = "";
    private String is_generation_order = "";
    private String is_inviter_order = "";
    private String model = "";
    private String customer_id = "";
    /**
     * Starts as "1" rather than empty, unlike the other fields of the outer class.
     */
    private String basic_charge = "1";
    private String basic_charge_from = "";
    private String basic_charge_to = "";
    private String basic_distance = "";
    private String unit_distance_out_of_basic = "";
    private String unit_price_out_of_basic = "";

    /**
     * Null until setList is called, so getList returns null for a record whose list was never set.
     * The element type must stay Serializable for the outer object to serialize.
     */
    private List<PriceBean2> list;

    /**
     * Entry type of the record's list. It repeats six of the outer field names but keeps its own
     * values, and adds an ids field.
     */
    public static class PriceBean2 implements Serializable {
/**
 * Defaults to "1", but getBasic_charge turns empty or null into "0". An entry never set reads "1",
 * while one set to "" reads "0".
 */
private String basic_charge = "1";
    private String basic_charge_from = "";
    private String basic_charge_to = "";
    private String basic_distance = "";
    private String unit_distance_out_of_basic = "";
    private String unit_price_out_of_basic = "";

    private String ids = "";


        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getBasic_charge() {
            if(TextUtils.isEmpty(basic_charge)){
                return "0";
            }
            return basic_charge;
        }

        public void setBasic_charge(String basic_charge) {
            this.basic_charge = basic_charge;
        }

        /**
         * Null or empty text reads as "0", the same fallback the other numeric getters of this
         * class use. For example, setBasic_distance(null) followed by getBasic_distance() gives
         * "0".
         */
        public String getBasic_distance() {
            if(TextUtils.isEmpty(basic_distance)){
                return "0";
            }                return basic_distance;
        }

        public void setBasic_distance(String basic_distance) {
            this.basic_distance = basic_distance;
        }

        public String getUnit_distance_out_of_basic() {
            if(TextUtils.isEmpty(unit_distance_out_of_basic)){
                return "0";
            }
            return unit_distance_out_of_basic;
        }

        public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
            this.unit_distance_out_of_basic = unit_distance_out_of_basic;
        }

        public String getUnit_price_out_of_basic() {
            if(TextUtils.isEmpty(unit_price_out_of_basic)){
                return "0";
            }
            return unit_price_out_of_basic;
        }

        public void setUnit_price_out_of_basic(String unit_price_out_of_basic) {
            this.unit_price_out_of_basic = unit_price_out_of_basic;
        }

        /**
         * Unlike the four getters above, the from/to pair has no fallback and returns the stored
         * text as is, including null if null was set.
         */
        public String getBasic_charge_from() {
            return basic_charge_from;
        }

        public void setBasic_charge_from(String basic_charge_from) {
            this.basic_charge_from = basic_charge_from;
        }

        public String getBasic_charge_to() {
            return basic_charge_to;
        }

        public void setBasic_charge_to(String basic_charge_to) {
            this.basic_charge_to = basic_charge_to;
        }


    }
    /**
     * Returns the stored reference itself, so changes made to the returned list show in this
     * record.
     */
    public List<PriceBean2> getList() {
        return list;
    }

    public void setList(List<PriceBean2> list) {
        this.list = list;
    }

    public String getCorrect_time() {
        return correct_time;
    }

    public void setCorrect_time(String correct_time) {
        this.correct_time = correct_time;
    }

    public String getCan_correct_down_min() {
        return can_correct_down_min;
    }

    public void setCan_correct_down_min(String can_correct_down_min) {
        this.can_correct_down_min = can_correct_down_min;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either stored value reads back as "0".
     * The field's own default "" therefore also reads as "0".
     */
    public String getBranch_id() {
        if(TextUtils.isEmpty(branch_id)){
            return "0";
        }
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This getter and the next two fall back to "1" rather than "0". For example, a fresh
     * PriceBean returns "1" from all three, because their fields start as "".
     */
    public String getUnit_price_waiting() {
        if(TextUtils.isEmpty(unit_price_waiting)){
            return "1";
        }
        return unit_price_waiting;
    }

    public void setUnit_price_waiting(String unit_price_waiting) {
        this.unit_price_waiting = unit_price_waiting;
    }

    public String getFree_waiting_time() {
        if(TextUtils.isEmpty(free_waiting_time)){
            return "1";
        }
        return free_waiting_time;
    }

    public void setFree_waiting_time(String free_waiting_time) {
        this.free_waiting_time = free_waiting_time;
    }

    public String getUnit_time_out_of_basic() {
        if(TextUtils.isEmpty(unit_time_out_of_basic)){
            return "1";
        }
        return unit_time_out_of_basic;
    }

    public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
        this.unit_time_out_of_basic = unit_time_out_of_basic;
    }

    /**
     * Falls back to "0" when empty or null, so an unset creation value reads as "0", not as empty
     * text.
     */
    public String getCreated_at() {
        if(TextUtils.isEmpty(created_at)){
            return "0";
        }
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * From here on the getters return stored text unchanged, so an unset field reads as "" and a
     * field set to null reads as null.
     */
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getCommission_rate_basic() {
        return commission_rate_basic;
    }

    public void setCommission_rate_basic(String commission_rate_basic) {
        this.commission_rate_basic = commission_rate_basic;
    }

    public String getCommission_rate_extra() {
        return commission_rate_extra;
    }

    public void setCommission_rate_extra(String commission_rate_extra) {
        this.commission_rate_extra = commission_rate_extra;
    }

    public String getCommission_charge() {
        return commission_charge;
    }

    public void setCommission_charge(String commission_charge) {
        this.commission_charge = commission_charge;
    }

    public String getIs_generation_order() {
        return is_generation_order;
    }

    public void setIs_generation_order(String is_generation_order) {
        this.is_generation_order = is_generation_order;
    }

    public String getIs_inviter_order() {
        return is_inviter_order;
    }

    public void setIs_inviter_order(String is_inviter_order) {
        this.is_inviter_order = is_inviter_order;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

}
