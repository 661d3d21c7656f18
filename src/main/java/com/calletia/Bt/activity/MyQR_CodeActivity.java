/*
 * Shows the user's promotion card: the user id from SPUtils, baseInfo's Wxnum text, the avatar
 * loaded by Picasso, and a QR code encoded from baseInfo's extension link at 800 pixels. Tapping
 * tv_more opens a share dialog. Its entries draw the ll_screen frame to an image through
 * Futile.viewSaveToImage, then either pass a picture share to WechatShareManager with scene 0 or
 * 1, or only save the image. get_invite_url posts a signed request, and onSucceed replaces the QR
 * bitmap with one built from the returned invite_url. The fields dialog, context, requestQueue,
 * userInfo, baseInfo and sharedString are inherited, not declared here.
 */
package com.calletia.Bt.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.PhoneStateUtil;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TokenUtils;
import com.calletia.Bt.utils.WechatShareManager;
import com.calletia.Bt.view.RoundImageView;
import com.calletia.Bt.zxing.encoding.EncodingHandler;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQR_CodeActivity extends BaseActivity implements OnResponseListener {
    /**
     * Image name passed to Futile.viewSaveToImage; the friend share, the moments share and the
     * download all use this same name.
     */
    private final String screenDrivers = "screenDrivers";
    /**
     * The view fields below are filled and later cleared by MyQR_CodeActivity_ViewBinding, so they
     * are null before binding and after unbind.
     */
    @BindView(R.id.img_main_pic)
    RoundImageView img_main_pic;

    @BindView(R.id.img_driver_code)
    ImageView img_driver_code;
    /**
     * The frame that is rendered to a bitmap when the card is shared or downloaded, so anything
     * placed inside it appears in the image.
     */
    @BindView(R.id.ll_screen)
    FrameLayout ll_screen;


    @BindView(R.id.tv_user_id)
    TextView tv_user_id;
    @BindView(R.id.textView)
    TextView textView;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_tuiguang;
    }

    @OnClick(R.id.btn_exit)
    public void Exit() {
        FinishAct(this);
    }

    @Override
    protected void initDefault() {
        // SPUtils.get gets "" as its default, so with no stored USER_ID the text is empty rather
        // than a failure on toString.
        tv_user_id.setText(SPUtils.get(getApplicationContext(), sharedString.USER_ID, "").toString());
        textView.setText(baseInfo.getWxnum());
        // TextUtils.isEmpty is true for null as well as "", so Picasso is only called for a real
        // avatar URL; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            Picasso.with(getApplicationContext()).load(userInfo.getAvatar())
                    .placeholder(R.mipmap.icon_head)
                    .error(R.mipmap.icon_head)
                    .into(img_main_pic);
        }

        // If encoding throws, the exception is only printed and img_driver_code keeps no QR image;
        // onSucceed can still set one later.
        try {
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(baseInfo.getExtensionlink(), 800);
            img_driver_code.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new view and Dialog on every call and stores it in the shared dialog field; the
     * click listeners read that field when clicked, so they close the dialog shown at that moment.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wechat_share, null);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);

        LinearLayout ll_friend = (LinearLayout) view.findViewById(R.id.ll_friend);
        LinearLayout ll_moment = (LinearLayout) view.findViewById(R.id.ll_moment);
        LinearLayout ll_download = (LinearLayout) view.findViewById(R.id.ll_download);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ll_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check fails, the user sees no_wechat, the dialog closes, and nothing is
                // captured or shared.
                if (!PhoneStateUtil.isWebchatAvaliable(getApplicationContext())) {
                    showMessage(getString(R.string.no_wechat));
                    dialog.dismiss();
                    return;
                }
                // The dialog is closed and StaticInfo.share_pic set before the capture and share;
                // the capture passes mode 2, while the download entry passes 1.
                dialog.dismiss();
                StaticInfo.share_pic = true;
                //把view转入Bitmap
                Futile.viewSaveToImage(getApplicationContext(), screenDrivers, ll_screen, 2);
                mShareManager = WechatShareManager.getInstance(context);
                // The returned content is cast to ShareContentPicture; the last argument of
                // shareByWebchat picks the target, 0 here and 1 in the moments handler.
                WechatShareManager.ShareContentPicture shareContent = (WechatShareManager.ShareContentPicture)
                        mShareManager.getShareContentPicture(R.mipmap.ic_launcher);
                //实现图文分享到微信好友功能
                mShareManager.shareByWebchat(shareContent, 0);
            }
        });
        ll_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneStateUtil.isWebchatAvaliable(getApplicationContext())) {
                    showMessage(getString(R.string.no_wechat));
                    dialog.dismiss();
                    return;
                }
                dialog.dismiss();
                StaticInfo.share_pic = true;
                //把view转入Bitmap
                Futile.viewSaveToImage(getApplicationContext(), screenDrivers, ll_screen, 2);
                mShareManager = WechatShareManager.getInstance(context);
                WechatShareManager.ShareContentPicture shareContent = (WechatShareManager.ShareContentPicture)
                        mShareManager.getShareContentPicture(R.mipmap.ic_launcher);
                //实现图文分享到微信朋友圈功能
                mShareManager.shareByWebchat(shareContent, 1);
            }
        });
        // Unlike the share entries, download does no app check, leaves the dialog open and does
        // not set StaticInfo.share_pic.
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Futile.viewSaveToImage(getApplicationContext(), screenDrivers, ll_screen, 1);
            }
        });

        dialog = new Dialog(context, R.style.dialog_warn);
        // Because the dialog is not cancelable, the back key does not close it; only img_close or
        // a share entry dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }


    @OnClick(R.id.tv_more)
    public void select(View view) {
        // Only tv_more is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_more:
                showPopupWindow();
                break;
        }
    }

    /**
     * 生成二维码
     */
    public void get_invite_url() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(
                getString(R.string.HOST_SERVER_URL) + getString(R.string.get_invite_url), RequestMethod.POST);
        // The same currentTime goes out as "time" and into TokenUtils.getToken, so the token and
        // the timestamp sent with it match.
        long currentTime = System.currentTimeMillis();
        request.add("appname", getResources().getString(R.string.app_id_name));
        request.add("c_id", c_id);
        request.add("time", currentTime);
        request.add("token", TokenUtils.getToken(getApplicationContext(), currentTime));
        // If no login token is stored, the string "0" is sent.
        request.add("login_token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        request.add("company", getString(R.string.app_name));
        // The reply arrives at this activity's onSucceed or onFailed with what equal to
        // GET_INVITE_URL (2).
        requestQueue.add(GET_INVITE_URL, request, this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        // The what code is not checked; every successful reply is parsed as an invite URL
        // response.
        String result_str = response.get().toString();
        LogUtil.showILog("rephone", "----------onSucceed-----" + result_str);

        try {
            JSONObject obj = new JSONObject(result_str);
            // JSONObject.get throws JSONException when "result" or "message" is absent; the outer
            // catch then only prints it, and the user sees nothing.
            String is_success = obj.get("result").toString();
            String msg = obj.get("message").toString();

            if (is_success.equals("pass")) {
                String invite_url= obj.get("invite_url").toString();
                try {
                    Bitmap qrCodeBitmap = EncodingHandler.createQRCode(invite_url, 800);
                    img_driver_code.setImageBitmap(qrCodeBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any result other than "pass" shows the server's message and keeps the current QR
                // image.
                showMessage(msg);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Failures are only logged, so the QR built in initDefault remains on screen.
        LogUtil.showILog("rephone", "----------onFailed-----" + response.toString());
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Reassigned from WechatShareManager.getInstance on each share click.
     */
    private WechatShareManager mShareManager;
    public final int GET_INVITE_URL = 2;
}
