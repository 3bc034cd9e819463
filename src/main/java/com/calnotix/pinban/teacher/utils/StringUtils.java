/*
 * Static helpers that turn raw server values into display strings: millisecond timestamps into
 * several date and time layouts, order status codes into Chinese labels, floats into two-decimal
 * text, and a parameter map into a URL-encoded query string with a token added. Each date method
 * builds a new SimpleDateFormat per call and uses the device's default time zone and locale.
 */
package com.calnotix.pinban.teacher.utils;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // The string "null" in any case also counts as empty; a null str never reaches toLowerCase
        // because TextUtils.isEmpty returns true first.
        return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
    }

    // 保留两位小数
    public static String floatTo2(float f) {
        // Always two decimals, e.g. 3.14159f gives "3.14" and 5f gives "5.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(f);
    }

    // 订单状态
    public static String getOrderStatus(String s) {
        String rtn = "";
        if ("1".equals(s)) {
            rtn = "待支付";
        } else if ("2".equals(s)) {
            rtn = " 已支付";
        } else if ("3".equals(s)) {
            rtn = "待评价";
        } else if ("4".equals(s)) {
            rtn = "去评价";
        } else if ("5".equals(s)) {
            rtn = "已评价";
        } else if ("6".equals(s)) {
            rtn = "退款中";
        } else if ("7".equals(s)) {
            rtn = "已退款";
        } else if ("8".equals(s)) {
            rtn = "订单已取消";
        } else if ("9".equals(s)) {
            rtn = " 现金支付";
        }
        // Codes outside "1" to "9", and null, give an empty string.
        return rtn;
    }

    // 转换时间
    public static String encodeTime(long time) {
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    // 转换时间
    public static String encodeTime(String dateString) {
        // The string must hold a millisecond count; non-numeric input or null makes Long.parseLong
        // throw NumberFormatException.
        long times = Long.parseLong(dateString);
        Date date = new Date();
        date.setTime(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }

    // 处理url
    public static String getStringByMap(Map<String, String> map) {
        // 做个传递map做防止map被修改
        Map<String, String> tokenMap = new HashMap<String, String>();
        tokenMap.putAll(map);
        // 加入token
        tokenMap.put("token", Utils.getTokenByMap(map));
        StringBuilder sb = new StringBuilder();
        // 循环组装 key为null或值为空的话，忽略.
        for (String key : tokenMap.keySet()) {
            // Keys are appended as they are and only values are URL-encoded; HashMap order is
            // unspecified, so pair order in the result can vary, e.g. {a=1, b=""} gives
            // "a=1&token=..." in either order.
            if (key == null || TextUtils.isEmpty(tokenMap.get(key))) {
                continue;
            }
            sb.append(key);
            sb.append("=");
            sb.append(URLEncoder.encode(tokenMap.get(key)));
            sb.append("&");
        }
        // 去除最后一个字符&
        if (sb.length() > 0) {
            // Drops the trailing "&" left by the loop; an empty builder is left alone.
            sb = sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    // 转换时间
    public static String encodeTime2(String dateString) {
        long times = Long.parseLong(dateString);
        Date date = new Date();
        date.setTime(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    // 转换时间
    public static String encodeTime3(String dateString) {
        long times = Long.parseLong(dateString);
        Date date = new Date();
        date.setTime(times);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    // 转换时间
    public static String encodeTime4(long time) {
        String s;
        if (time == 0) {
            // Zero means no class time is set, shown as a note to ask the teacher.
            s = "上课时间咨询教师";
        } else {
            Date date = new Date();
            date.setTime(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            s = sdf.format(date);
        }
        return s;
    }


    public static String timeToString(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // If parsing fails, the parse error is thrown with its cause.
        try {
            date = format.parse(timeString);
        } catch (ParseException e) {
            // The date is never null past here, since any parse failure has already thrown.
            throw new IllegalArgumentException(e);
        }
        String time = date.getTime() + "";
        // 去掉毫秒部分，得到秒级时间戳
        return time.substring(0, time.length() - 3);
    }


    public static long timeToLong(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(timeString);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // Same parse as timeToString but keeps the full millisecond value.
        return date.getTime();
    }

    // 转换时间
    public static String timeToString2(long time) {
        Date date = new Date();
        date.setTime(time);
        // Two-digit year, e.g. 2024 shows as "24".
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String subTime(String s) {
        if (TextUtils.isEmpty(s)) return "";
        // Non-empty input must have at least three characters; e.g. "12:30:00" becomes "12:30".
        return s.substring(0, s.length() - 3);
    }

    public static String changeNumber(int number) {
        // Pads values below 10 with a leading zero, e.g. 7 gives "07" and 12 gives "12".
        if (number < 10) {
            return "0" + number;
        } else {
            return "" + number;
        }
    }

}
