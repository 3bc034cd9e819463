/*
 * Sends the app's HTTP requests for login, classes, orders, teacher profile, albums, wallet,
 * classrooms, payments and labels through one FinalHttp client, and each response string goes to
 * the caller's AjaxCallBack. The request methods follow the same order. initCommonParams attaches
 * the cached cookie store to the client and returns empty parameters. The method then adds its own
 * fields, getMD5 derives a token from the fields present at that moment, and "token" is added last
 * before the GET or POST is sent. The client and its cookie setting are shared by every call on
 * one instance.
 */
package com.calnotix.pinban.teacher.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.net.service.INet;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.MapKeyComparator;
import com.calnotix.pinban.teacher.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;

public class NetImpl implements INet {
    private final static String TAG = NetImpl.class.getSimpleName();
    /**
     * One client serves every request; initCommonParams reconfigures its cookie store before each
     * call, so the cookies chosen by the latest call apply to whatever this instance sends next.
     */
    FinalHttp finalHttp;
    /**
     * These separators are used only by format to build a query-style string.
     */
    private final String PARAMETER_SEPARATOR = "&";
    private final String NAME_VALUE_SEPARATOR = "=";

    public NetImpl() {
        super();
        finalHttp = new FinalHttp();
    }




    /**
     * Joins the pairs in list order as name=value separated by '&', writes an empty string for a
     * null value and applies no encoding; for example (a,"1"),(b,null) yields "a=1&b=", and an
     * empty list yields "".
     */
    public String format(final List<? extends NameValuePair> parameters) {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            // The separator is written before every pair except the first, so the result has no
            // leading or trailing '&'.
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(parameter.getName());
            result.append(NAME_VALUE_SEPARATOR);
            result.append(parameter.getValue() != null ? parameter.getValue()
                    : "");
        }
        return result.toString();
    }

    // Builds the request token from the non-empty parameters, sorted by key.
    public String getMD5(AjaxParams params) {
        // The TreeMap orders keys by MapKeyComparator, so the token input does not depend on the
        // order in which fields were put into the params. Keys that the comparator ranks as equal
        // collapse to one entry holding the later value.
        Map<String, String> paramsMap = new TreeMap<String, String>(
                new MapKeyComparator());
        // Only the name/value pairs returned by getParamsList feed the token. The token itself is
        // not among them, because every caller computes it before putting "token".
        List<BasicNameValuePair> basicNameValuePairs = params.getParamsList();
        for (int i = 0; i < basicNameValuePairs.size(); i++) {
            BasicNameValuePair basicNameValuePair = basicNameValuePairs.get(i);
            String name = basicNameValuePair.getName();
            String value = basicNameValuePair.getValue();
            // Pairs with a null or empty name or value are skipped. A blank optional field, such
            // as sort passed as "", is left out of the token input.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
                paramsMap.put(name, value);
        }
        // The sorted map is handed to Utils.getTokenByMap, and its result is returned unchanged.
        return Utils.getTokenByMap(paramsMap);
    }


    /**
     * Prepares cookies for the coming request and returns a new, empty AjaxParams. It must run
     * before any field is added, because each request method builds on the params object it
     * returns.
     */
    private AjaxParams initCommonParams(Context context) {
        // The cookie store cached in Utils is tried first. Persisted storage is read only when
        // that cache is null or holds no cookies.
        CookieStore cookies = Utils.getCookies();
        if (cookies==null||cookies.getCookies()==null || cookies.getCookies().size() <= 0) {
            // Cookies saved in preferences for this context are copied one by one into a new
            // in-memory BasicCookieStore. That store is then cached through Utils.setCookies, so
            // later calls skip this reload while the cache holds cookies.
            PreferencesCookieStore cookieStore = new PreferencesCookieStore(
                    context);
            cookies = new BasicCookieStore();
            List<Cookie> cookieList = cookieStore.getCookies();
            for (Iterator iterator = cookieList.iterator(); iterator
                    .hasNext(); ) {
                Cookie cookie = (Cookie) iterator.next();
                cookies.addCookie(cookie);
            }
            // An empty store is cached too when preferences hold nothing. The size check above
            // then sends the next call back to preferences, so cookies saved later are picked up.
            // For example, zero cached and two saved cookies give a new store of two.
            Utils.setCookies(cookies);
        }

        // With at least one cookie, the store is attached to the client and each cookie's name,
        // not its value, is logged. Otherwise null is passed to configCookieStore.
        if (cookies != null && cookies.getCookies() != null
                && cookies.getCookies().size() > 0) {
            finalHttp.configCookieStore(cookies);
            for (int i = 0; i < cookies.getCookies().size(); i++) {
                LogUtils.i("PB_SAVED",
                        "name = " + cookies.getCookies().get(i).getName());
            }
        } else {
            finalHttp.configCookieStore(null);
        }
        // Each call gets its own params object, so fields from one request never appear in
        // another.
        return new AjaxParams();
    }

    /**
     * Adds no fields, so the token is derived from an empty map before this GET is sent to the
     * logout path.
     */
    @Override
    public void logout(Context context, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);

        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.LOGOUT, params, callBack);
    }

    /**
     * Signs phone and verifyCode. This POST and the one in smsAuth pass an extra true argument to
     * FinalHttp.post, unlike the other POSTs in this class.
     */
    @Override
    public void login(Context context, String phone, String code,
                      AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("phone", phone);
        params.put("verifyCode", code);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.LOGIN, params, callBack, true);
    }

    /**
     * device is fixed to "Android", so it is part of the token input alongside the phone number.
     */
    @Override
    public void smsAuth(Context context, String phone,
               AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("phone", phone);
        params.put("device", "Android");
        params.put("token", getMD5(params));
        LogUtils.e(TAG,"sendVerifyCode");
        finalHttp.post(NetConst.BASE_URL + NetConst.SMSAUTH, params, callBack,true);
    }

    /**
     * GET carrying the teacher and class ids, both of which are covered by the token.
     */
    @Override
    public void classCutClass(Context context, String teacher_id, String class_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("class_id", class_id);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.CLASS_CUTCLASS, params, callBack);
    }

    /**
     * Adds sixteen class fields as plain strings, img_url included, and POSTs them. Any field that
     * is null or empty is skipped by getMD5 when the token is built.
     */
    @Override
    public void classRelease(Context context, String name, String training_time, String course_id, String training_address, String price, String teaching_num, String latitude, String longitude, String img_url, String max_num, String most_num, String each_minute, String city, String area, String teacher_id, String class_state, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("name",name);
        params.put("training_time",training_time);
        params.put("course_id",course_id);
        params.put("training_address",training_address);
        params.put("price",price);
        params.put("teaching_num",teaching_num);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("img_url",img_url);
        params.put("max_num",max_num);
        params.put("most_num",most_num);
        params.put("each_minute",each_minute);
        params.put("city",city);
        params.put("area",area);
        params.put("teacher_id",teacher_id);
        params.put("class_state",class_state);

        // The token is computed last so that it covers all the fields put above it.
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.CLASS_RELEASE, params, callBack);
    }

    /**
     * Paged GET for a teacher's classes. page, rows and sort are passed through as strings, with
     * no range check here.
     */
    @Override
    public void classList(Context context, String teacher_id, String status, String page, String rows, String sort, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("status", status);
        params.put("page",page);
        params.put("rows",rows);
        params.put("sort", sort);

                params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.CLASS_LIST, params, callBack);
    }

    /**
     * Uses the same paging fields as classList, narrowed to one class by class_id.
     */
    @Override
    public void classStudentsList(Context context, String teacher_id, String class_id, String page, String rows, String sort, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("class_id", class_id);
        params.put("page",page);
        params.put("rows",rows);
        params.put("sort",sort);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.CLASS_STUDENTSLIST, params, callBack);
    }

    /**
     * GET with teacher and class ids. The token is built from those two values.
     */
    @Override
    public void orderClassInfo(Context context, String teacher_id, String class_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("class_id", class_id);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.ORDERS_CLASSINFOR, params, callBack);
    }

    /**
     * Sent as a GET carrying nine fields, which are all signed before the request goes out.
     */
    @Override
    public void orderRelease(Context context, String latitude, String longitude, String max_num, String most_num, String each_minute, String class_id, String teacher_id, String name, String teaching_nums, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("max_num",max_num);
        params.put("most_num",most_num);
        params.put("each_minute",each_minute);
        params.put("class_id",class_id);
        params.put("teacher_id",teacher_id);
        params.put("name",name);
        params.put("teaching_nums",teaching_nums);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.ORDERS_RELEASE, params, callBack);
    }

    /**
     * Paged GET of a teacher's orders. promise is passed through unchanged next to the paging
     * fields.
     */
    @Override
    public void orderList(Context context, String teacher_id, String promise, String page, String rows, String sort, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("promise", promise);
        params.put("page",page);
        params.put("rows",rows);
        params.put("sort",sort);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.ORDERS_LIST, params, callBack);
    }

    /**
     * GET carrying the reservation id, teacher id, coordinates and price, all covered by the token
     * when non-empty.
     */
    @Override
    public void orderStatus(Context context, String reservation_id, String teacher_id, String latitude, String longitude, String price, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("reservation_id", reservation_id);
        params.put("teacher_id", teacher_id);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("price", price);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.ORDERS_STATUS, params, callBack);
    }

    /**
     * The picture path is wrapped in a File and added as a file part. If that throws
     * FileNotFoundException, onFailure is called at once with code 0 and the exception message,
     * and no request is sent. The endpoint path is written as a literal here rather than taken
     * from NetConst.
     */
    @Override
    public void teacherAttestation(Context context, String teacher_id, String att_type, String qualificationPic, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("att_type", att_type);
        try {
            params.put("qualificationPic", new File(qualificationPic));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFailure(e, 0, e.getMessage());
            return;
        }
        // The token is computed after the file part is added. Only the pairs returned by
        // getParamsList feed it.
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + "Teacher/attestation", params, callBack);
    }

    /**
     * POST removing one album item, identified by teacher_id and media_id.
     */
    @Override
    public void teacherDelAlbum(Context context, String teacher_id, String media_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("media_id", media_id);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_DELALBUM, params, callBack);
    }

    /**
     * media_url is treated as a local file path and uploaded as a file part. A missing file is
     * reported through onFailure with code 0 before any token is computed.
     */
    @Override
    public void teacherAddAlbum(Context context, String teacher_id, String media_url, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        try {
            params.put("media_url", new File(media_url));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFailure(e, 0, e.getMessage());
            return;
        }
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_ADDALBUM, params, callBack);
    }

    /**
     * Paged album listing sent as a POST, whereas classList and orderList use GET for paging.
     */
    @Override
    public void teacherAlbumList(Context context, String teacher_id, String page,String rows,String sort,AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("page",page);
        params.put("rows",rows);
        params.put("sort",sort);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_ALBUM, params, callBack);
    }

    /**
     * POSTs six withdrawal fields. Blank values are still put into the params but are left out of
     * the token.
     */
    @Override
    public void teacherWithdraw(Context context, String teacher_id, String phone, String cash_id, String name, String cash, String bank_name, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("phone", phone);
        params.put("cash_id",cash_id);
        params.put("name",name);
        params.put("cash",cash);
        params.put("bank_name",bank_name);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_WITHDRAW, params, callBack);
    }

    /**
     * POST whose only field besides the token is teacher_id.
     */
    @Override
    public void teacherWallet(Context context, String teacher_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_WALLET, params, callBack);
    }

    /**
     * content is free text. If it is empty, only teacher_id contributes to the token.
     */
    @Override
    public void teacherFeedback(Context context, String teacher_id, String content, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("content", content);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_FEEDBACK, params, callBack);
    }

    /**
     * head_url is a local image path uploaded as a file part. FileNotFoundException triggers
     * onFailure with code 0 and returns before the token is built.
     */
    @Override
    public void teacherPortrait(Context context, String teacher_id, String head_url, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        try {
            params.put("head_url", new File(head_url));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFailure(e, 0, e.getMessage());
            return;
        }
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_PORTRAIT, params, callBack);
    }

    /**
     * POSTs seven profile fields. Any that are empty are sent as put but excluded from the token
     * input.
     */
    @Override
    public void teacherChange(Context context, String teacher_id, String nick_name, String graduation_school, String teacher_num, String honor_share, String signature, String education, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("nick_name", nick_name);
        params.put("graduation_school", graduation_school);
        params.put("teacher_num", teacher_num);
        params.put("honor_share", honor_share);
        params.put("signature",signature);
        params.put("education", education);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_CHANGE, params, callBack);
    }

    /**
     * POST whose only field besides the token is teacher_id.
     */
    @Override
    public void teacherInfo(Context context, String teacher_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id",teacher_id);
        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.TEACHER_INFO, params, callBack);
    }

    /**
     * Uses BASE_URL_STUDENT rather than BASE_URL. user_type is fixed to "teacher", so that
     * non-empty constant is part of every token this method produces.
     */
    @Override
    public void classroomBuy(Context context,String classroom_id,String user_id,String time_json,String coupon_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("classroom_id", classroom_id);
        params.put("user_id", user_id);
        params.put("user_type","teacher");
        params.put("time_json", time_json);
        params.put("coupon_id", coupon_id);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_BUY, params, callBack);
    }

    /**
     * GET to the student base URL with eight filter fields and two paging fields. Empty filters
     * drop out of the token input.
     */
    @Override
    public void classroomGetAll(Context context,String training_time,String course_id, String city, String area,String price_level,String room_size,String longitude,String latitude,String page, String rows, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("training_time", training_time);
        params.put("course_id", course_id);
        params.put("city", city);
        params.put("area", area);
        params.put("price_level", price_level);
        params.put("room_size", room_size);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("rows", rows);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_GETALL, params, callBack);
    }

    /**
     * GET to the student base URL with classroom_id as the only signed field.
     */
    @Override
    public void classroomDetail(Context context,String classroom_id,AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("classroom_id", classroom_id);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_GETDETAIL, params, callBack);
    }

    /**
     * user_type is fixed to "teacher", as in classroomBuy, and order_type and the paging fields
     * are passed through unchanged.
     */
    @Override
    public void classroomOrderList(Context context,String user_id, String order_type, String page, String rows, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("user_id", user_id);
        params.put("user_type","teacher");
        params.put("order_type", order_type);
        params.put("page", page);
        params.put("rows", rows);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_GETORDERLIST, params, callBack);
    }

    /**
     * Like logout, this adds no fields, so its token comes from an empty map.
     */
    @Override
    public void getCourseCategory(Context context,AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL_STUDENT + NetConst.COURSE_CATEGORY, params, callBack);
    }

    /**
     * app_type is fixed to "teacher" and signed along with the order code and body.
     */
    @Override
    public void appPay(Context context,String ordercode, String body, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("ordercode", ordercode);
        params.put("body", body);
        params.put("app_type","teacher");
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL_STUDENT + NetConst.APPPAY, params, callBack);
    }

    /**
     * GET to the teacher base URL carrying teacher_id, dorder_code and the new price.
     */
    @Override
    public void changePrice(Context context, String teacher_id, String dorder_code,String price, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id", teacher_id);
        params.put("dorder_code", dorder_code);
        params.put("price", price);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.CHANGE_PRICE, params, callBack);
    }

    /**
     * Sends the same fields as classRelease plus class_id, POSTed to CLASS_CHANGE instead.
     */
    @Override
    public void classChange(Context context, String name, String training_time, String course_id, String training_address, String price, String teaching_num, String latitude, String longitude, String img_url, String max_num, String most_num, String each_minute, String city, String area, String teacher_id, String class_id, String class_state, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("name",name);
        params.put("training_time",training_time);
        params.put("course_id",course_id);
        params.put("training_address",training_address);
        params.put("price",price);
        params.put("teaching_num",teaching_num);
        // A null or empty latitude or longitude is turned into "" before being put, and getMD5
        // then leaves it out of the token.
        params.put("latitude",TextUtils.isEmpty(latitude) ? "" : latitude);
        params.put("longitude",TextUtils.isEmpty(longitude) ? "" : longitude);
        params.put("img_url",img_url);
        params.put("max_num",max_num);
        params.put("most_num",most_num);
        params.put("each_minute",each_minute);
        params.put("city",city);
        params.put("area",area);
        params.put("teacher_id",teacher_id);
        params.put("class_id",class_id);
        params.put("class_state",class_state);

        params.put("token", getMD5(params));
        finalHttp.post(NetConst.BASE_URL + NetConst.CLASS_CHANGE, params, callBack);
    }

    /**
     * GET for one class, keyed by class_id and teacher_id.
     */
    @Override
    public void getClassDetail(Context context, String class_id, String teacher_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("class_id",class_id);
        params.put("teacher_id", teacher_id);

        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.CLASS_DETAIL, params, callBack);
    }

    /**
     * Uses the same two fields as getClassDetail but sends them to DELETE_CLASS.
     */
    @Override
    public void deleteClass(Context context, String class_id, String teacher_id, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("class_id",class_id);
        params.put("teacher_id", teacher_id);

        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.DELETE_CLASS, params, callBack);
    }


    /**
     * teacher_ids is sent as one string, with no splitting or validation here.
     */
    @Override
    public void organizationTeacherDel(Context context, String teacher_ids, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_ids", teacher_ids);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.TRAINING_ORGANIZATION_TEACHERDEL, params, callBack);
    }

    /**
     * phones is sent as one string and signed as a whole.
     */
    @Override
    public void organizationTeacherAdd(Context context, String phones, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("phones", phones);
         params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.TRAINING_ORGANIZATION_TEACHERADD, params, callBack);
    }
    /**
     * Adds no fields, so the token comes from an empty map.
     */
    @Override
    public void organizationTeacherList(Context context, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.TRAINING_ORGANIZATION_TEACHERLIST, params, callBack);
    }

    /**
     * Adds no fields, so the token comes from an empty map.
     */
    @Override
    public void labelShow(Context context, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.LABEL_SHOW, params, callBack);
    }

    /**
     * courseJson is sent as a single GET parameter, and the whole JSON string becomes part of the
     * token input.
     */
    @Override
    public void labelUpdate(Context context, String courseJson, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("courseJson", courseJson);
        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.LABEL_UPDATE, params, callBack);
    }

    /**
     * Paged GET of a teacher's comments, sent to the TEACHER_ASSESSMENT path.
     */
    @Override
    public void teacherComments(Context context, String teacher_id, String page, String rows, String sort, AjaxCallBack<String> callBack) {
        AjaxParams params = initCommonParams(context);
        params.put("teacher_id",teacher_id);
        params.put("page", page);
        params.put("rows",rows);
        params.put("sort",sort);

        params.put("token", getMD5(params));
        finalHttp.get(NetConst.BASE_URL + NetConst.TEACHER_ASSESSMENT, params, callBack);
    }
}
