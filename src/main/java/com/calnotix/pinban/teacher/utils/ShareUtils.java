/*
 * Offers a teacher a bottom-sheet grid for sharing a classroom coupon or red-packet page to WeChat
 * Moments or to a WeChat chat. A pick in the sheet builds the page link from the classroom id and
 * coupon code, creates and registers a new WeChat API handle, and passes the link, a fixed title,
 * a message chosen by coupon type and a shrunk thumbnail to the webpage share path. That path
 * first checks that WeChat is installed and supports the SDK API, showing a toast through
 * ToastUtils if not, and otherwise sends a webpage request to the chosen scene.
 */
package com.calnotix.pinban.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.cocosw.bottomsheet.BottomSheet;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calnotix.pinban.teacher.R;

public class ShareUtils {
    /**
     * Byte threshold for the thumbnail: a bitmap whose getByteCount() is below 32,000 is sent
     * unchanged, while one at or above it is redrawn and scaled to 100 by 100.
     */
    private static final int WECHAT_SHARE_BITMAP_SIZE = 32 * 1000;

    public static void showShareClassroomRedDialog(final Activity activity, final String id, final String coupon_code, int price, String coupon_type) {
        // Decoded once per dialog and captured by the click listener, so both choices start from
        // the same source bitmap.
        final Bitmap mShareBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.red);
        final StringBuilder message = new StringBuilder();
        // Coupon type "1" puts the amount in the message, e.g. price 5 gives a text saying 5 yuan
        // was sent as a red packet; any other type, null included, gets the generic coupon-gift
        // text.
        if (TextUtils.equals(coupon_type, "1")) {
            message.append("我发了" + price + "元红包给大家，先到先得！手慢无");
        } else {
            message.append("我发了优惠券礼包给大家，先到先得！手慢无");
        }
        // The sheet ids 0 and 1 are what the listener receives as which, so an id changed here
        // must be matched in the switch below.
        new BottomSheet.Builder(activity).grid()
                .sheet(0, activity.getResources().getDrawable(R.drawable.share_friend_xml), "朋友圈")
                .sheet(1, activity.getResources().getDrawable(R.drawable.share_wechat_xml), "微信好友").listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Id 0 posts to Moments; the link carries the classroom id, coupon=1 and
                        // the coupon code as the verification parameter.
                        ShareUtils.shareWeChatTimeline(
                                activity,
                                getWechatApi(activity),
                                "http://www.coupons.example/App/Html5/coupon.html?id=" + id + "&coupon=1&verification=" + coupon_code,
                                "找家教辅导班用拼班APP",
                                message.toString(),
                                getWeChatShareBitmap(mShareBitmap));
                        break;
                    case 1:
                        // Id 1 sends the same link, title, message and thumbnail to a single chat
                        // instead.
                        ShareUtils.shareWeChatFriends(
                                activity,
                                getWechatApi(activity),
                                "http://www.coupons.example/App/Html5/coupon.html?id=" + id + "&coupon=1&verification=" + coupon_code,
                                "找家教辅导班用拼班APP",
                                message.toString(),
                                getWeChatShareBitmap(mShareBitmap));
                        break;
                }
            }
        }).show();
    }

    /**
     * Creates a new handle on every call and registers it with the app id before it is returned,
     * so callers always receive a registered handle ready for sendReq.
     */
    private static IWXAPI getWechatApi(Context context) {
        IWXAPI mWechatApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        mWechatApi.registerApp("YOUR_WECHAT_APP_ID");
        return mWechatApi;
    }

    private static void shareWeChat(Context activity, IWXAPI mWechatApi, String title, boolean timeline) {
        if (!mWechatApi.isWXAppInstalled()) {
            ToastUtils.showTextToast(activity.getResources().getString(R.string.wechat_not_installed));
        } else if (!mWechatApi.isWXAppSupportAPI()) {
            ToastUtils.showTextToast(activity.getResources().getString(R.string.wechat_not_supported));
        } else {
            WXTextObject textObj = new WXTextObject();
            textObj.text = title;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = title;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            mWechatApi.sendReq(req);
        }
    }

    /**
     * Both wrappers only fix the scene flag and forward everything to the seven-argument
     * shareWeChat.
     */
    protected static void shareWeChatTimeline(Context activity, IWXAPI mWechatApi, String url, String title, String description, Bitmap bitmap) {
        shareWeChat(activity, mWechatApi, url, title, description, bitmap, true);
    }

    protected static void shareWeChatFriends(Context activity, IWXAPI mWechatApi, String url, String title, String description, Bitmap bitmap) {
        shareWeChat(activity, mWechatApi, url, title, description, bitmap, false);
    }

    /**
     * Guards run in order, not installed and then API not supported, each ending with a toast and
     * no request; only when both pass is a webpage message built and sent.
     */
    private static void shareWeChat(Context activity, IWXAPI mWechatApi, String url, String title, String description, Bitmap bitmap, boolean timeline) {
        if (!mWechatApi.isWXAppInstalled()) {
            ToastUtils.showTextToast(activity.getResources().getString(R.string.wechat_not_installed));
        } else if (!mWechatApi.isWXAppSupportAPI()) {
            ToastUtils.showTextToast(activity.getResources().getString(R.string.wechat_not_supported));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            // A null description leaves the message field at its default instead of assigning
            // null.
            if (description != null) {
                msg.description = description;
            }
            // The bitmap arrives already reduced by getWeChatShareBitmap in the dialog path, and
            // Utils.bmpToByteArray turns it into the thumbnail bytes.
            msg.thumbData = Utils.bmpToByteArray(bitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A per-request tag made from the current time in milliseconds, prefixed with
            // "webpage".
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // timeline true selects WXSceneTimeline (Moments), false selects WXSceneSession (a
            // chat).
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            mWechatApi.sendReq(req);
        }
    }

    /**
     * Small images pass through untouched; e.g. a 300 by 300 ARGB_8888 bitmap is 360,000 bytes,
     * well above 32,000, so it takes the redraw path.
     */
    private static Bitmap getWeChatShareBitmap(Bitmap mShareBitmap) {
        if (mShareBitmap.getByteCount() < WECHAT_SHARE_BITMAP_SIZE) {
            return mShareBitmap;
        }
        Bitmap source = mShareBitmap;
        // Drawing onto a white-filled ARGB_8888 canvas turns any transparent pixels white before
        // scaling.
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        Canvas canvas = new Canvas(target);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, p);

        // Scaled to a fixed 100 by 100 with filtering off, so a non-square source is stretched to
        // a square.
        return Bitmap.createScaledBitmap(target, 100, 100, false);
    }


}
