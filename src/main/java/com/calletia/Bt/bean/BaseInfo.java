/*
 * Keeps a set of app-wide settings in persistent key-value storage through SPUtils, using the
 * Context passed to the constructor; each field is only a cache of the last value read or written.
 * Each string getter reads its key with a default ("0" for wx, alipay, push_id and push_isread, ""
 * for the rest) and overwrites its field. Each string setter except setAdver_list turns null or
 * empty input into that same default before writing both field and storage, so reads go to storage
 * rather than the field. saveBaseInfo fills many keys from one server response, and the
 * advertisement list is kept as raw JSON text and parsed on each read.
 */
package com.calletia.Bt.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calletia.Bt.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {

    /**
     * These first fields start as "0" or "", but the starting value never matters because every
     * getter replaces the field with the stored value before returning it.
     */
    private String wx = "";
    private String alipay = "";
    private String share_wechat_code = "";
    private String share_wechat_title = "";
    private String push_id = "";
    private String push_title = "";
    private String push_isread = "";
    private String update_url="";
    private String device  ="";
    private String declare_notice_linkurl  ="";
    private String version_introduce_linkurl  ="";
    private String ScreenPath  ="";
    /**
     * Fields without an initializer are null only until their getter or setter first runs.
     */
    private String yhxy;
    private String Extensionlink ;
    private String Paystatus;
    private String ServicePhone;
    private String Slidestatus;
    private String wxnum;

    private String vip_introduce_linkurl="";

    /**
     * Reads from storage, not from the field, so a value written by another BaseInfo instance is
     * seen here too; with nothing stored it returns "".
     */
    public String getDeclare_notice_linkurl() {
        declare_notice_linkurl = SPUtils.get(context,"declare_notice_linkurl","").toString();
        return declare_notice_linkurl;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one is stored as "" and the getter
     * can never return null.
     */
    public void setDeclare_notice_linkurl(String declare_notice_linkurl) {
        if (TextUtils.isEmpty(declare_notice_linkurl)) {
            this.declare_notice_linkurl = "";
            SPUtils.put(context,"declare_notice_linkurl","");
        } else {
            this.declare_notice_linkurl = declare_notice_linkurl;
            SPUtils.put(context,"declare_notice_linkurl",declare_notice_linkurl);
        }
    }

    private String new_charge_amount ="";

    public String getNew_charge_amount() {
        new_charge_amount = SPUtils.get(context,"new_charge_amount","").toString();

        return new_charge_amount;
    }

    public void setNew_charge_amount(String new_charge_amount) {
        if (TextUtils.isEmpty(new_charge_amount)) {
            this.new_charge_amount = "";
            SPUtils.put(context,"new_charge_amount","");
        } else {
            this.new_charge_amount = new_charge_amount;
            SPUtils.put(context,"new_charge_amount",new_charge_amount);
        }
    }

    /**
     * Defaults to "0" rather than "", so a never-saved value reads as "0".
     */
    public String getWx() {
        wx = SPUtils.get(context,"wx","0").toString();

        return wx;
    }

    /**
     * Empty or null input becomes "0", matching the getter's default, so "never set" and "cleared"
     * read back the same.
     */
    public void setWx(String wx) {
        if (TextUtils.isEmpty(wx)) {
            this.wx = "0";
            SPUtils.put(context,"wx","0");
        } else {
            this.wx = wx;
            SPUtils.put(context,"wx",wx);
        }

    }

    public String getAlipay() {
        alipay = SPUtils.get(context,"alipay","0").toString();

        return alipay;
    }

    public void setAlipay(String alipay) {
        if (TextUtils.isEmpty(alipay)) {
            this.alipay = "0";
            SPUtils.put(context,"alipay","0");
        } else {
            this.alipay = alipay;
            SPUtils.put(context,"alipay",alipay);
        }

    }

    public String getShare_wechat_code() {
        share_wechat_code = SPUtils.get(context,"share_wechat_code","").toString();

        return share_wechat_code;
    }

    public void setShare_wechat_code(String share_wechat_code) {
        if (TextUtils.isEmpty(share_wechat_code)) {
            this.share_wechat_code ="";
            SPUtils.put(context,"share_wechat_code","");
        } else {
            this.share_wechat_code = share_wechat_code;
            SPUtils.put(context,"share_wechat_code",share_wechat_code);
        }
    }

    public String getShare_wechat_title() {
        share_wechat_title = SPUtils.get(context,"share_wechat_title","").toString();

        return share_wechat_title;
    }

    public void setShare_wechat_title(String share_wechat_title) {
        if (TextUtils.isEmpty(share_wechat_title)) {
            this.share_wechat_title = "";
            SPUtils.put(context,"share_wechat_title","");
        } else {
            SPUtils.put(context,"share_wechat_title",share_wechat_title);
            this.share_wechat_title = share_wechat_title;
        }

    }

    public String getPush_id() {
        push_id = SPUtils.get(context,"push_id","0").toString();

        return push_id;
    }

    public void setPush_id(String push_id) {
        if (TextUtils.isEmpty(push_id)) {
            this.push_id = "0";
            SPUtils.put(context,"push_id","0");
        } else {
            SPUtils.put(context,"push_id",push_id);
            this.push_id = push_id;
        }

    }

    public String getPush_title() {
        push_title = SPUtils.get(context,"push_title","").toString();

        return push_title;
    }

    public void setPush_title(String push_title) {
        if (TextUtils.isEmpty(push_title)) {
            this.push_title = "";
            SPUtils.put(context,"push_title","");
        } else {
            SPUtils.put(context,"push_title",push_title);
            this.push_title = push_title;
        }
    }

    public String getPush_isread() {
        push_isread = SPUtils.get(context,"push_isread","0").toString();

        return push_isread;
    }

    public void setPush_isread(String push_isread) {

        if (TextUtils.isEmpty(push_isread)) {
            this.push_isread = "0";
            SPUtils.put(context,"push_isread","0");
        } else {
            SPUtils.put(context,"push_isread",push_isread);
            this.push_isread = push_isread;
        }

    }

    public String getUpdate_url() {
        update_url = SPUtils.get(context,"update_url","").toString();

        return update_url;
    }

    public void setUpdate_url(String update_url) {
        if (TextUtils.isEmpty(update_url)) {
            this.update_url = "";
            SPUtils.put(context,"update_url","");
        } else {
            SPUtils.put(context,"update_url",update_url);
            this.update_url = update_url;
        }
    }

    /**
     * Every getter and setter uses this context for storage, so it must be the one given to the
     * constructor.
     */
    private Context context;

    /**
     * The context is the only state needed; nothing is loaded here, and values are read lazily by
     * the getters.
     */
    public BaseInfo(Context context) {
        this.context = context;
    }

    public String getYhxy() {
        yhxy = SPUtils.get(context,"yhxy","").toString();
        return yhxy;
    }

    public void setYhxy(String yhxy) {
        if (TextUtils.isEmpty(yhxy)) {
            this.yhxy ="";
            SPUtils.put(context,"yhxy","");
        } else {
            this.yhxy = yhxy;
            SPUtils.put(context,"yhxy",yhxy);
        }
    }

    /**
     * The storage key is "extensionlink" in lower case, while saveBaseInfo reads "Extensionlink"
     * from the JSON; the two spellings are separate keys.
     */
    public String getExtensionlink() {
        Extensionlink = SPUtils.get(context,"extensionlink","").toString();
        return Extensionlink;
    }

    public void setExtensionlink(String extensionlink) {
        if (TextUtils.isEmpty(extensionlink)) {
            this.Extensionlink ="";
            SPUtils.put(context,"extensionlink","");
        } else {
            this.Extensionlink = extensionlink;
            SPUtils.put(context,"extensionlink",extensionlink);
        }
    }

    /**
     * Stored under lower-case "paystatus", but filled from the JSON key "Paystatus".
     */
    public String getPaystatus() {
        Paystatus = SPUtils.get(context,"paystatus","").toString();
        return Paystatus;
    }

    public void setPaystatus(String paystatus) {
        if (TextUtils.isEmpty(paystatus)) {
            this.Paystatus ="";
            SPUtils.put(context,"paystatus","");
        } else {
            this.Paystatus = paystatus;
            SPUtils.put(context,"paystatus",paystatus);
        }
    }

    /**
     * Stored under "servicePhone", but filled from the JSON key "ServicePhone".
     */
    public String getServicePhone() {
        ServicePhone = SPUtils.get(context,"servicePhone","").toString();
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        if (TextUtils.isEmpty(servicePhone)) {
            this.ServicePhone ="";
            SPUtils.put(context,"servicePhone","");
        } else {
            this.ServicePhone = servicePhone;
            SPUtils.put(context,"servicePhone",servicePhone);
        }
    }

    public String getSlidestatus() {
        Slidestatus = SPUtils.get(context,"slidestatus","").toString();
        return Slidestatus;
    }

    public void setSlidestatus(String slidestatus) {
        if (TextUtils.isEmpty(slidestatus)) {
            this.Slidestatus ="";
            SPUtils.put(context,"slidestatus","");
        } else {
            this.Slidestatus = slidestatus;
            SPUtils.put(context,"slidestatus",slidestatus);
        }
    }

    public String getWxnum() {
        wxnum = SPUtils.get(context,"wxnum","").toString();
        return wxnum;
    }

    public void setWxnum(String wxnum) {
        if (TextUtils.isEmpty(wxnum)) {
            this.wxnum = "";
            SPUtils.put(context,"wxnum","");
        } else {
            this.wxnum = wxnum;
            SPUtils.put(context,"wxnum",wxnum);
        }
    }

    /**
     * Expects a top-level "data" object holding yszc, Paystatus, yhxy, Extensionlink,
     * ServicePhone, Slidestatus, wxnum, new_charge_amount (the top-up amounts, a JSON array of
     * "price,type" strings), wx and alipay ("1": that way to pay is offered).
     */
    public void saveBaseInfo(Context context,String json){
        //解析返回数据并保存各项基础信息
        String yszc="";
        // The setters run in order, so if any key is absent, get throws JSONException. The catch
        // then skips the remaining setters, while those already called have already written their
        // values.
        try {
            JSONObject response = new JSONObject(json);
            JSONObject data = response.getJSONObject("data");
            // A JSON null comes back from get as JSONObject.NULL, whose toString is "null".
            // Because that string is not empty, the setter stores the literal text "null" and not
            // the default.
            yszc = data.get("yszc").toString();
            Log.d("ZHR12312313", yszc);
            // The "yszc" value is stored under the declare_notice_linkurl key and is read back
            // with getDeclare_notice_linkurl.
            setDeclare_notice_linkurl(data.get("yszc").toString());
            setPaystatus(data.get("Paystatus").toString());
            setYhxy(data.get("yhxy").toString());
            setExtensionlink(data.get("Extensionlink").toString());
            setServicePhone(data.get("ServicePhone").toString());
            setSlidestatus(data.get("Slidestatus").toString());
            setWxnum(data.get("wxnum").toString());
            // The array is stored as its serialized JSON text, for example ["30,1","50,1"], and
            // readers must parse it again.
            setNew_charge_amount(data.get("new_charge_amount").toString());
            setWx(data.get("wx").toString());
            setAlipay(data.get("alipay").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * saveBaseInfo never sets this key, so it only changes through an explicit call to
     * setVip_introduce_linkurl.
     */
    public String getVip_introduce_linkurl() {
        vip_introduce_linkurl  = SPUtils.get(context,"vip_introduce_linkurl","").toString();
        return vip_introduce_linkurl;
    }

    public void setVip_introduce_linkurl(String vip_introduce_linkurl) {
        if (TextUtils.isEmpty(vip_introduce_linkurl)) {
            this.vip_introduce_linkurl = "";
            SPUtils.put(context,"vip_introduce_linkurl","");
        } else {
            this.vip_introduce_linkurl = vip_introduce_linkurl;
            SPUtils.put(context,"vip_introduce_linkurl",vip_introduce_linkurl);
        }
    }

    public String getVersion_introduce_linkurl() {
        version_introduce_linkurl = SPUtils.get(context,"version_introduce_linkurl","").toString();
        return version_introduce_linkurl;
    }

    public void setVersion_introduce_linkurl(String version_introduce_linkurl) {
        if (TextUtils.isEmpty(version_introduce_linkurl)) {
            this.version_introduce_linkurl  = "";
            SPUtils.put(context,"version_introduce_linkurl","");
        } else {
            this.version_introduce_linkurl  = version_introduce_linkurl;
            SPUtils.put(context,"version_introduce_linkurl",version_introduce_linkurl);
        }
    }

    /**
     * The key "ScreenPath" keeps its capital letters and is a different key from "screenPath".
     */
    public String getScreenPath() {
        ScreenPath = SPUtils.get(context,"ScreenPath","").toString();
        return ScreenPath;
    }

    public void setScreenPath(String screenPath) {
        if (TextUtils.isEmpty(screenPath)) {
            this.ScreenPath ="";
            SPUtils.put(context,"ScreenPath","");
        } else {
            this.ScreenPath = screenPath;
            SPUtils.put(context,"ScreenPath",screenPath);
        }
    }


    /**
     * Unlike the other setters, this one stores val as given, with no empty check, and it sets no
     * field; getAdver_list parses this text on every call.
     */
    public void setAdver_list(String val) {
        SPUtils.put(context,"adverlist",val);
    }

    /**
     * Returns a new list on every call; if storage is empty or the text fails to parse, the list
     * is empty and never null.
     */
    public List<AdverBean> getAdver_list() {
        List<AdverBean> adverBeanList = new ArrayList<>();
        try {
            // Skips parsing when nothing is stored, because new JSONArray("") would throw.
            if (!TextUtils.isEmpty(SPUtils.get(context, "adverlist", "").toString())) {
                JSONArray banner_list = new JSONArray(SPUtils.get(context, "adverlist", "").toString());
                adverBeanList.removeAll(adverBeanList);
                // The serialized array must be longer than five characters; for example "[]" has
                // length 2, so an empty array skips the loop.
                if(banner_list.toString().length()>5)
                {
                    for (int i= 0;i<banner_list.length();i++){
                        // The cast requires every element to be an object. A string or number
                        // element throws ClassCastException, which the JSONException catch does
                        // not handle.
                        JSONObject banner_obj = (JSONObject) banner_list.get(i);

                        AdverBean adverBean = new AdverBean();
                        // If action, activity_name, pic_url or link_url is missing, a
                        // JSONException ends the loop, and the list keeps only the entries added
                        // before the failure.
                        adverBean.setAction(banner_obj.get("action").toString());
                        adverBean.setActivity_name(banner_obj.get("activity_name").toString());
                        adverBean.setPic_url(banner_obj.get("pic_url").toString());
                        adverBean.setLink_url(banner_obj.get("link_url").toString());
                        adverBeanList.add(adverBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adverBeanList;
    }


}
