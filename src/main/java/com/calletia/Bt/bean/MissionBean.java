/*
 * Mutable data holder for one task record, made of thirteen string fields, each with a getter that
 * returns it and a setter that replaces it as given. Nothing is validated, parsed, defaulted or
 * copied, and every field stays null until its setter runs, so callers must check for null before
 * using any value.
 */
package com.calletia.Bt.bean;

public class MissionBean {

    private String id;
    private String task_name;
    private String task_detail;
    private String task_status;
    /**
     * Points and day counts are held as text, not numbers, so a caller that adds or compares them
     * has to parse them itself and deal with null or non-numeric values.
     */
    private String task_point;
    /**
     * The continue_ pair and the total_ pair are independent fields, and no setter keeps them
     * consistent with each other or with task_point.
     */
    private String continue_task_day;
    private String continue_task_point;
    private String total_task_day;
    private String total_task_point;
    /**
     * task_complete and task_status are separate strings, and setting one leaves the other
     * unchanged.
     */
    private String task_complete;
    private String task_label;
    /**
     * created_at and updated_at are stored exactly as received, with no date parsing and no check
     * of their order.
     */
    private String created_at;
    private String updated_at;

    public String getTask_label() {
        return task_label;
    }

    public void setTask_label(String task_label) {
        this.task_label = task_label;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_detail() {
        return task_detail;
    }

    public void setTask_detail(String task_detail) {
        this.task_detail = task_detail;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getTask_point() {
        return task_point;
    }

    public void setTask_point(String task_point) {
        this.task_point = task_point;
    }

    public String getContinue_task_day() {
        return continue_task_day;
    }

    public void setContinue_task_day(String continue_task_day) {
        this.continue_task_day = continue_task_day;
    }

    public String getContinue_task_point() {
        return continue_task_point;
    }

    public void setContinue_task_point(String continue_task_point) {
        this.continue_task_point = continue_task_point;
    }

    public String getTotal_task_day() {
        return total_task_day;
    }

    public void setTotal_task_day(String total_task_day) {
        this.total_task_day = total_task_day;
    }

    public String getTotal_task_point() {
        return total_task_point;
    }

    public void setTotal_task_point(String total_task_point) {
        this.total_task_point = total_task_point;
    }

    public String getTask_complete() {
        return task_complete;
    }

    public void setTask_complete(String task_complete) {
        this.task_complete = task_complete;
    }
}
