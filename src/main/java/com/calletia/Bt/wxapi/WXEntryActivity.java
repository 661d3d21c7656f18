/*
 * Receives the WeChat SDK callback after the app starts a share, a login authorization or a
 * payment, and turns each result into follow-up work before closing this blank screen.
 * handleIntent, run at creation and on each new intent, calls onReq or onResp on this activity.
 * onResp reads flags in StaticInfo (isShear, getPoint, share_pic) to choose between awarding share
 * points, just finishing, or starting the login chain. That chain runs through requestQueue, and
 * onSucceed routes each reply by its request code to start the next step: the code is exchanged
 * for a token and openid, then nickname and avatar are fetched, then these are posted to the app
 * server. new_openid and userInfo carry data from one step to the next.
 */
package com.calletia.Bt.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calletia.Bt.R;
import com.calletia.Bt.activity.MissionCenterActivity;
import com.calletia.Bt.adapter.MissionAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TokenUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, OnResponseListener<JSONObject> {

    /**
     * WeChat API handle created in initDefault and reused by onNewIntent, so initDefault must run
     * before a new intent arrives.
     */
    private IWXAPI api;
    private String Tag = WXEntryActivity.class.getSimpleName();
    /**
     * Request codes passed to requestQueue.add and handed back as `what` in onSucceed, where each
     * one selects the branch that parses that reply; the values must stay distinct.
     */
    public final int WECHAT_CONNECT = 0x01;
    public final int WECHAT_ICON = 0x02;
    public final int LINK_WECHAT = 0x03;
    public final int RELINK_WECHAT = 0x04;
    public final int SHARE_WECHAT = 0x05;

    /**
     * openid of the account being linked: first taken from the token reply, then overwritten by
     * the user-info reply and by the server's link reply.
     */
    private String new_openid = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_blank;
    }

    @Override
    protected void initDefault() {
        // handleIntent parses the launching intent and calls onReq or onResp on this activity; a
        // parsing exception is only printed, and the activity is not finished.
        api = WXAPIFactory.createWXAPI(this, sharedString.WXAPPID, false);
        api.registerApp(sharedString.WXAPPID);
        LogUtil.showILog("", "---come int---");
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the callback being handled, then
        // lets the SDK dispatch it again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are only logged; nothing is sent back with sendResp.
        LogUtil.showILog("result", "--------onReq-------");
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX://微信请求App提供内容， 需要app提供内容后使用sendResp将内容发送给微信
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX://微信请求App显示内容（这种场景下App只要调用api.handleIntent(getIntent(), this); 即可）
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.showILog("wxdebug", "--------onResp-------" + resp.errCode);
        // Payment results are handled first and return early, so their error codes never reach the
        // share and login switch below. Success shows a toast and closes; cancel and a general
        // error close silently; any other payment code leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            Log.d("", "onPayFinish,errCode=" + resp.errCode);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

                Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
                FinishAct(this);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                FinishAct(this);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                FinishAct(this);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("微信支付");
            return;
        }
        LogUtil.showILog("result", "--------resp.errCode -------" + resp.errCode);

        // Denial, cancel and unsupported all close the activity. ERR_OK branches on static flags
        // set by the screen that started the share or login, and any other code does nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                FinishAct(this);
                break;
            case BaseResp.ErrCode.ERR_OK://ERR_OK==0
                LogUtil.showILog("result", "--------resp.errCode -------0");
                LogUtil.showILog("result", "--" + StaticInfo.isShear + StaticInfo.getPoint);
                // isShear marks a share. With getPoint also true, the server is asked to award
                // points, and the activity closes when its reply arrives; otherwise the share is
                // reported and the activity closes at once.
                if (StaticInfo.isShear == true) {
                    if (StaticInfo.getPoint == true) {
                        getshared_success();
                    } else {
                        StaticInfo.getPoint = false;
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        FinishAct(WXEntryActivity.this);
                    }
                } else {
                    // share_pic marks an image share. It is cleared here so that a later login
                    // callback is not mistaken for another image share.
                    if (StaticInfo.share_pic == true) {
                        StaticInfo.share_pic = false;
                        FinishAct(this);
                    } else {
                        // Only an authorization response reaches this branch, so the cast to
                        // SendAuth.Resp holds; its code starts the three-request login chain.
                        String code = ((SendAuth.Resp) resp).code;//---拿到登录授权的code----
                        getaccess_token(code);

                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                FinishAct(this);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                FinishAct(this);
                break;
            default:
                break;
        }
    }

    //    分享获得积分
    private void getshared_success() {

        // The task id is read from MissionCenterActivity.list at MissionAdapter.position, so that
        // list and the selected position must be set before sharing. One timestamp feeds both the
        // time field and TokenUtils.getToken. login_token falls back to "0" when none is stored.
        String url = getString(R.string.HOST_SERVER_URL) + getString(R.string.share_wechat);
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.GET);
        request.add("c_id", c_id);
        request.add("task_id", MissionCenterActivity.list.get(MissionAdapter.position).getId());

        long time = System.currentTimeMillis();
        request.add("time", time);
        request.add("token", TokenUtils.getToken(getApplicationContext(), time));
        request.add("login_token", SPUtils.get(this.getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        requestQueue.add(SHARE_WECHAT, request, this);
    }

    /**
     * 获取access_token接口
     */
    private void  getaccess_token( String code){

        // GET to the WeChat OAuth endpoint with the app id, the app secret, the code and
        // grant_type authorization_code; the reply is handled under WECHAT_CONNECT.
        String begin_url = "https://api.weixin.qq.com/sns/oauth2/access_token?";
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(begin_url, RequestMethod.GET);
        request.add("appid", sharedString.WXAPPID);
        request.add("secret",sharedString.WXAPPSECRET);
        request.add("code",code);
        request.add("grant_type","authorization_code");
        requestQueue.add(WECHAT_CONNECT, request, this);
    }


    /*
    * 通过ACCESS_TOKEN获取用户信息；
    * */
    private void getwxuser(String openid, String access_token) {
        // Token and openid are concatenated into the URL rather than added as request parameters;
        // the reply is handled under WECHAT_ICON.
        String begin_url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid + "&lang=zh_CN";
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(begin_url, RequestMethod.GET);
        requestQueue.add(WECHAT_ICON, request, this);
    }

    /*
    * 联动微信
    * */
    private void link_wechat(String open_id, String nickname) {
        // Posts openid and nickname from the arguments, and the avatar URL from userInfo, signed
        // the same way as the share request; the reply is handled under LINK_WECHAT.
        String url = getString(R.string.HOST_SERVER_URL) + getString(R.string.link_wechat);
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        long time = System.currentTimeMillis();
        request.add("c_id", c_id);
        request.add("openid", open_id);
        request.add("nickname", nickname);
        request.add("time", time);
        request.add("token", TokenUtils.getToken(getApplicationContext(), time));
        request.add("login_token", SPUtils.get(this.getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        request.add("headimgurl", userInfo.getHeadimgurl());

        requestQueue.add(LINK_WECHAT, request, this);

    }

    /*
   * 重新联动微信
   * */
    private void relink_wechat(String open_id, String nickname) {
        // Like link_wechat, but it also sends the openid already stored in userInfo as old_openid;
        // the reply is handled under RELINK_WECHAT.
        String url = getString(R.string.HOST_SERVER_URL) + getString(R.string.relink_wechat);
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        long time = System.currentTimeMillis();
        request.add("c_id", c_id);
        request.add("openid", open_id);
        request.add("old_openid", userInfo.getOpenid());
        request.add("nickname", nickname);
        request.add("time", time);
        request.add("token", TokenUtils.getToken(getApplicationContext(), time));
        request.add("headimgurl", userInfo.getHeadimgurl());
        request.add("login_token", SPUtils.get(this.getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        requestQueue.add(RELINK_WECHAT, request, this);

    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response) {
        JSONObject result;
        // Each reply is reparsed from its string form. In the first two steps a missing field
        // throws JSONException, which closes the activity, so the chain moves on only when the
        // required fields are present.
        switch (what) {
            case WECHAT_CONNECT://获取微信access_token ,调用接口
                try {
                    result = new JSONObject(response.get().toString());
                    LogUtil.showELog(Tag, "---WECHAT_CONNECT-----" + result.toString());
                    // The access token is passed straight to the next request and not kept, while
                    // the openid is also kept in new_openid.
                    String accessToken = result.getString("access_token");
                    new_openid = result.getString("openid");
                    getwxuser(new_openid, accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FinishAct(this);
                }
                break;
            case WECHAT_ICON://获取微信头像，调用后台接口
                try {
                    result = new JSONObject(response.get().toString());
                    LogUtil.showELog(Tag, "---WECHAT_ICON-----" + result.toString());
                    new_openid = result.getString("openid");
                    userInfo.setNickname(result.getString("nickname"));
                    userInfo.setHeadimgurl(result.getString("headimgurl"));
                    // Nickname and avatar must be stored in userInfo before this call, because
                    // link_wechat reads headimgurl from userInfo rather than from its parameters.
                    link_wechat(new_openid, userInfo.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                    FinishAct(this);
                }
                break;
            case LINK_WECHAT:
                try {
                    result = new JSONObject(response.get().toString());
                    LogUtil.showILog("onSucceed", "---LINK_WECHAT---" + result.toString());
                    String result1 = result.get("result").toString();
                    String message = result.get("message").toString();
                    // A result of "pass" means the server accepted the link. The server's openid,
                    // nickname and avatar then replace the local values; otherwise only its
                    // message is shown. Both paths close the activity.
                    if (result1.equals("pass")) {
                        showMessage(message);
                        new_openid = result.getString("openid");
                        userInfo.setNickname(result.getString("nickname"));
                        userInfo.setHeadimgurl(result.getString("headimgurl"));
                        userInfo.setOpenid(new_openid);

                        FinishAct(this);

                    } else {
                        showMessage(message);
                        FinishAct(this);
                    }
                }catch  (JSONException e) {
                        e.printStackTrace();
                    }
                break;
            case RELINK_WECHAT:
                try {
                    result = new JSONObject(response.get().toString());
                    LogUtil.showILog("onSucceed", "---RELINK_WECHAT---" + result.toString());
                    String result1 = result.get("result").toString();
                    String message = result.get("message").toString();
                    // Same handling as LINK_WECHAT: on "pass" the server's nickname and avatar are
                    // stored, and both paths show the message and close.
                    if (result1.equals("pass")) {
                        showMessage(message);
                        new_openid = result.getString("openid");
                        userInfo.setNickname(result.getString("nickname"));
                        userInfo.setHeadimgurl(result.getString("headimgurl"));
                        FinishAct(this);
                    }else {
                        showMessage(message);
                        FinishAct(this);
                    }
                } catch  (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case SHARE_WECHAT:
                try {
                    result = new JSONObject(response.get().toString());
                    LogUtil.showILog("onSucceed", "---SHARE_WECHAT---" + result.toString());
                    String result1 = result.get("result").toString();
                    String message = result.get("message").toString();

                    if (result1.equals("pass")) {
                        // On "pass", the server's total points for the task become the user's
                        // point value.
                        String task_total_points = result.get("task_total_points").toString();
                        userInfo.setPoint(task_total_points);//用户总积分
                        showMessage(message);//toast提示信息
                        FinishAct(WXEntryActivity.this);
                    } else {
                        Toast.makeText(WXEntryActivity.this, "" + message, Toast.LENGTH_SHORT).show();//错误msg提示信息
                    }
                    // isShear is cleared whatever the result, so the next ERR_OK callback is not
                    // treated as a share.
                    StaticInfo.isShear = false;
                    FinishAct(WXEntryActivity.this);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onFailed(int what, Response<JSONObject> response) {
    }

    @Override
    public void onFinish(int what) {
    }

}
