/*
 * Builds WeChat share requests from a ShareContent and hands them to the SDK's IWXAPI, which is
 * held in a lazily created singleton that keeps only the application context. Callers get the
 * singleton with getInstance, wrap what to share with one of the two factory methods, then pass it
 * to shareByWebchat with a scene. A ShareContentWebpage becomes a link message with a resource
 * thumbnail. Any other ShareContent becomes an image message that prefers the saved card file over
 * the drawable resource. Both paths pass their bitmap through toThumbData, which scales it down
 * and encodes it as JPEG for the message's thumbData.
 */
package com.calletia.Bt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.BaseInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shares a picture or a web page to WeChat through the WeChat SDK (app id
 * SharedPreferString.WXAPPID). The answer comes back in wxapi.WXEntryActivity. When no WeChat
 * app is installed nothing is sent.
 */
public class WechatShareManager {

    private static final String TAG = "WechatShareManager";
    /**
     * Longest side of the thumbnail; WeChat refuses thumbnails over 32 KB.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Created on the first getInstance call and then kept; all reads and writes happen inside the
     * synchronized getInstance.
     */
    private static WechatShareManager instance;

    private final Context context;
    private final IWXAPI wxApi;

    private WechatShareManager(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to the Activity that first asked for it.
        this.context = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(this.context, SharedPreferString.WXAPPID, true);
        // Registration happens once, with the same id the API object was created with; every later
        // sendReq goes through this one instance.
        wxApi.registerApp(SharedPreferString.WXAPPID);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    /**
     * What to share; see ShareContentPicture and ShareContentWebpage.
     */
    public abstract static class ShareContent {
        /**
         * Drawable resource id: the thumbnail of a web page share, or the fallback image of a
         * picture share.
         */
        protected final int pictureResource;

        ShareContent(int pictureResource) {
            this.pictureResource = pictureResource;
        }
    }

    /**
     * A picture: the card image saved for sharing (BaseInfo.getScreenPath()) when there is one,
     * otherwise the given drawable resource.
     */
    public static class ShareContentPicture extends ShareContent {
        public ShareContentPicture(int pictureResource) {
            super(pictureResource);
        }
    }

    /**
     * A web page link with a title, a description and the given drawable as its thumbnail.
     */
    public static class ShareContentWebpage extends ShareContent {
        private final String title;
        private final String content;
        private final String url;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            super(pictureResource);
            this.title = title;
            this.content = content;
            this.url = url;
        }
    }

    public ShareContent getShareContentPicture(int pictureResource) {
        return new ShareContentPicture(pictureResource);
    }

    /**
     * Returns the web page content typed as ShareContent, the type that shareByWebchat takes.
     */
    public ShareContent getShareContentWebpag(String title, String content, String url, int pictureResource) {
        return new ShareContentWebpage(title, content, url, pictureResource);
    }

    /**
     * scene 0 sends to a friend chat, 1 to Moments.
     */
    public void shareByWebchat(ShareContent shareContent, int scene) {
        // A null content or a missing WeChat app ends the call with nothing sent; only the second
        // case writes a log line, and the caller gets no result either way.
        if (shareContent == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            LogUtil.showWLog(TAG, "WeChat is not installed, nothing shared");
            return;
        }
        WXMediaMessage message;
        String type;
        if (shareContent instanceof ShareContentWebpage) {
            ShareContentWebpage webpage = (ShareContentWebpage) shareContent;
            message = new WXMediaMessage(new WXWebpageObject(webpage.url));
            message.title = webpage.title;
            message.description = webpage.content;
            // If the resource cannot be decoded, thumbData stays unset and the link is still sent,
            // just without a thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), webpage.pictureResource);
            if (thumb != null) {
                message.thumbData = toThumbData(thumb);
            }
            type = "webpage";
        } else {
            Bitmap picture = null;
            String screenPath = new BaseInfo(context).getScreenPath();
            // The saved card file is used only when its path is non-empty and names an existing
            // regular file; a file that fails to decode also falls back to the resource.
            if (!TextUtils.isEmpty(screenPath) && new File(screenPath).isFile()) {
                picture = BitmapFactory.decodeFile(screenPath);
            }
            if (picture == null) {
                picture = BitmapFactory.decodeResource(context.getResources(), shareContent.pictureResource);
            }
            // Unlike web pages, image shares are dropped when neither source decodes, because the
            // image object needs a bitmap.
            if (picture == null) {
                LogUtil.showWLog(TAG, "no picture to share");
                return;
            }
            message = new WXMediaMessage(new WXImageObject(picture));
            // The full picture goes into the image object, and toThumbData makes a small JPEG copy
            // of the same bitmap for the preview.
            message.thumbData = toThumbData(picture);
            type = "img";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the type name followed by the millisecond clock, so two shares of
        // the same type in the same millisecond get equal tags.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 1, not just 0, is sent to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Scales the bitmap so its longer side is at most THUMB_SIZE, keeps the aspect ratio and never
     * enlarges. For example, 600x300 gives a scale of 0.25 and a 150x75 thumbnail, while 100x80
     * stays at 100x80.
     */
    private static byte[] toThumbData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) THUMB_SIZE / Math.max(width, height);
        if (scale > 1f) {
            scale = 1f;
        }
        // Rounding can bring a thin side down to 0, which createBitmap rejects, so each side is
        // kept at least 1; for example, 3000x5 gives 150x1 instead of 150x0.
        int thumbWidth = Math.max(1, Math.round(width * scale));
        int thumbHeight = Math.max(1, Math.round(height * scale));
        // JPEG has no alpha: draw on white so transparent parts do not turn black.
        Bitmap thumb = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        // A null source rect draws the whole bitmap into the destination rect, and the filter flag
        // smooths the downscale.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, thumbWidth, thumbHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 85 out of 100; the resulting bytes become the message's thumbData.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
