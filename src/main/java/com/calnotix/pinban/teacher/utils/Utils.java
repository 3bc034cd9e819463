/*
 * Static helpers for signing request parameters, holding the session CookieStore, turning bitmaps
 * into bytes and image files under an images folder, reading screen width, and converting dates to
 * and from text. Each time helper goes through parse, format or formatSeconds, which build a new
 * SimpleDateFormat with Locale.CHINA and the default time zone on every call. The public time
 * helpers mix unix seconds and milliseconds, as each one notes.
 */
package com.calnotix.pinban.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calnotix.pinban.teacher.application.MyApp;

import org.apache.http.client.CookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * One shared static value, set by setCookies and read by getCookies, and null until it is
     * first set.
     */
    private static CookieStore cookieStore;

    // 请求签名：按key排序，跳过空值，拼成 key=value& 后取MD5
    public static String getTokenByMap(Map<String, String> map) {
        // Keeps only entries whose keys and values are both non-empty, in key order; for example
        // {b=2, a=1, c=} signs "a=1&b=2&", trailing ampersand included.
        Map<String, String> sorted = new TreeMap<String, String>(new MapKeyComparator());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Produces 32 lower-case hex characters; "%02x" prints a negative byte as its
                // unsigned value, so -1 becomes "ff". Any failure returns an empty string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 当前会话的cookie
    public static CookieStore getCookies() {
        return cookieStore;
    }

    public static void setCookies(CookieStore cookies) {
        cookieStore = cookies;
    }

    public static void toast(Context context, String msg) {
        // The context is not used; ToastUtils shows the message.
        ToastUtils.showShortToast(msg);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect, and the bitmap is recycled only after its
        // bytes are in the stream.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    // 图片目录：应用的外部文件目录，没有时用内部文件目录
    public static String getDirectoryName() {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal files; the images folder is created on demand.
        File base = MyApp.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = MyApp.getInstance().getFilesDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    // 拍照的固定输出文件
    public static String getCacheFileName() {
        return new File(getDirectoryName(), "camera_cache.jpg").getAbsolutePath();
    }

    // 每次调用给出一个新的图片文件路径
    public static String getFileName() {
        String name = "img_" + System.currentTimeMillis();
        File file = new File(getDirectoryName(), name + ".jpg");
        // If "img_<millis>.jpg" is taken, tries "_1", "_2" and so on until a name is free; no file
        // is created here.
        for (int i = 1; file.exists(); i++) {
            file = new File(getDirectoryName(), name + "_" + i + ".jpg");
        }
        return file.getAbsolutePath();
    }

    // 保存为JPEG，返回文件路径，失败返回null
    public static String saveBitmap(Bitmap bitmap) {
        // Saved as JPEG at quality 90 to a fresh path from getFileName, and the stream is closed
        // in finally whether or not writing succeeded.
        String path = getFileName();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    // 以下时间戳均为unix秒（服务器和调用处都按秒使用），解析失败返回0

    /**
     * "yyyy-MM-dd HH:mm" 转 unix秒
     */
    public static long getTimeMillisForYMDHM(String time) {
        // Dividing by 1000 turns milliseconds into seconds, and a failed parse stays 0.
        return parse("yyyy-MM-dd HH:mm", time) / 1000;
    }

    /**
     * "yyyy-MM-dd HH:mm" 转 unix秒，同getTimeMillisForYMDHM
     */
    public static long getTimeMillis(String time) {
        return getTimeMillisForYMDHM(time);
    }

    /**
     * "yyyy-MM-dd" 转毫秒，与getDateMD配合使用
     */
    public static long getTimeMillisFromYMD(String date) {
        return parse("yyyy-MM-dd", date);
    }

    /**
     * 毫秒 转 "MM-dd"
     */
    public static String getDateMD(long timeMillis) {
        return format("MM-dd", timeMillis);
    }

    public static String getDateYMD(Date date) {
        return format("yyyy-MM-dd", date.getTime());
    }

    /**
     * unix秒字符串 转 "yyyy-MM-dd HH:mm"；不是数字时原样返回
     */
    public static String getDateYMDHM(String seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm", seconds);
    }

    /**
     * unix秒字符串 转 "yyyy年MM月dd日 HH:mm"；不是数字时原样返回
     */
    public static String getDateYMDHM2(String seconds) {
        return formatSeconds("yyyy年MM月dd日 HH:mm", seconds);
    }

    /**
     * 毫秒加上若干分钟后，格式同getDateYMDHM2
     */
    public static String getDateYMDHMAfter2(long timeMillis, int minutes) {
        return format("yyyy年MM月dd日 HH:mm", timeMillis + minutes * 60 * 1000L);
    }

    /**
     * "HH:mm" 加上若干分钟后的 "HH:mm"；无法解析时原样返回
     */
    public static String getDateHMAfter(String time, int minutes) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            Date date = sdf.parse(time);
            // Parsing only "HH:mm" places the time on the epoch's first day, and only hour and
            // minute are printed, so crossing midnight wraps: "23:30" plus 45 minutes gives
            // "00:15". On failure the input is returned, or "" for null.
            return sdf.format(new Date(date.getTime() + minutes * 60 * 1000L));
        } catch (Exception e) {
            return time != null ? time : "";
        }
    }

    /**
     * 一个时段："MM-dd HH:mm-HH:mm"（开始时间为毫秒，加上若干分钟为结束）
     */
    public static String getDateHMAfter(long timeMillis, int minutes) {
        // The end part shows only hour and minute, so a span past midnight shows no new day; 90
        // minutes from 09:00 prints "MM-dd 09:00-10:30".
        return format("MM-dd HH:mm", timeMillis) + "-" + format("HH:mm", timeMillis + minutes * 60 * 1000L);
    }

    private static long parse(String pattern, String text) {
        try {
            // Any exception, including for null or malformed text, gives 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    private static String formatSeconds(String pattern, String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed before parsing; "1000" becomes the moment 1000
            // seconds after the epoch in the default zone, while "abc" is returned unchanged.
            return format(pattern, Long.parseLong(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
