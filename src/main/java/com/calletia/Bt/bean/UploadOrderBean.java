/*
 * Caches an order as JSON text in preferences under the key "uploadOrder" and reads it back into
 * public string fields. setUploadOrder stores the text, and getUploadOrder later parses it and
 * copies eight of its values into the fields, so the store must come first for the fields to
 * change.
 */
package com.calletia.Bt.bean;

import android.content.Context;

import com.calletia.Bt.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadOrderBean {
    private Context context;

    public UploadOrderBean(Context context) {
        this.context = context;

    }
    public String status = "";
    public String distance = "";
    public String subtotal = "";
    public String start_address = "";
    public String end_address = "";
    public String waiting_time = "";
    public String waiting_charge = "";
    public String driving_charge = "";
    public String start_lat = "";
    public String start_lng = "";
    public String end_lat = "";
    public String end_lng = "";
    public String remark = "";
    public String time_slide_count = "";
    public String distance_slide_count = "";

    public String province = "";
    public String city = "";
    public String district = "";
    public String use_secure = "";
    public String id_for_display = "";
    /**
     * Used only as the fallback value passed to SPUtils.get. setUploadOrder stores the text but
     * never changes this field.
     */
    public String uploadOrder="";
    // Fills the fields from the order JSON cached in preferences
    public UploadOrderBean getUploadOrder() {
        try {
            JSONObject jsonObject = new JSONObject(SPUtils.get(context,"uploadOrder",uploadOrder).toString());
            // JSONObject.get throws JSONException on a missing key. Fields assigned before that
            // key keep their new values, later ones keep their old ones, and the method still
            // returns this.
            distance=jsonObject.get("djOrderXsjl").toString();
            subtotal=jsonObject.get("djOrderSummoney").toString();
            start_address=jsonObject.get("djOrderCfaddress").toString();
            end_address=jsonObject.get("djOrderZdaddress").toString();
            waiting_time=jsonObject.get("djOrderDdtime").toString();
            waiting_charge=jsonObject.get("djOrderDdmoney").toString();
            driving_charge=jsonObject.get("djOrderXsfy").toString();
            id_for_display=jsonObject.get("djOrderNum").toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public void setUploadOrder(String uploadOrder) {
        SPUtils.put(context,"uploadOrder",uploadOrder);
    }


}
