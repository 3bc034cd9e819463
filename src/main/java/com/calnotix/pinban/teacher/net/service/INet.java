package com.calnotix.pinban.teacher.net.service;

import android.content.Context;

import com.calnotix.pinban.teacher.net.NetConst;

import net.tsz.afinal.http.AjaxCallBack;

public interface INet extends NetConst {

    /*** 公用接口 ***/

    /**
     * 登出
     *
     * @param context
     * @param callback
     *
     */
    public void logout(Context context, AjaxCallBack<String> callback);

    /**
     * 登录
     *
     * @param context
     * @param mobile
     * @param password
     * @param callback
     *
     */
    public void login(Context context, String mobile, String password,
                      AjaxCallBack<String> callback);

    /**
     * 老师认证
     *
     * @param context
     * @param org_id   机构id
     * @param mobile   手机号
     * @param code     验证码
     * @param callback
     *
     */
    public void teacherAttestation(Context context, String org_id,
                                   String mobile, String code, AjaxCallBack<String> callback);

    /**
     * 更新个人信息
     *
     * @param context
     * @param teacher_id        老师id
     * @param nick_name         姓名
     * @param graduation_school 毕业学校
     * @param teacher_num       教龄
     * @param honor_share       获奖
     * @param signature         宣言
     * @param education         学历
     * @param callback
     *
     */
    public void teacherChange(Context context, String teacher_id, String nick_name,
                              String graduation_school, String teacher_num, String honor_share,
                              String signature, String education, AjaxCallBack<String> callback);

    /**
     * 教师提现
     *
     * @param context
     * @param org_id   机构id
     * @param name     申请人姓名
     * @param phone    手机号码
     * @param cash     提现金额
     * @param callback
     *
     */
    public void teacherWithdraw(Context context, String org_id, String name,
                                String phone, String type, String cash, String payment_password,
                                AjaxCallBack<String> callback);

    /**
     * 用户短信验证
     *
     * @param context
     * @param mobile   手机号码
     * @param callback
     *
     */
    public void smsAuth(Context context, String mobile,
                        AjaxCallBack<String> callback);

    /**
     * 发送教师反馈
     *
     * @param context
     * @param content  内容
     * @param mobile   手机号码
     * @param callback
     *
     */
    public void teacherFeedback(Context context, String content, String mobile,
                                AjaxCallBack<String> callback);

    /*** 老师部分接口 ***/

    /**
     * 老师详情
     *
     * @param context
     * @param teacher_id id
     * @param callback
     *
     */
    public void teacheInfo(Context context, String teacher_id,
                           AjaxCallBack<String> callback);

    /**
     * 课程评价
     *
     * @param context
     * @param status_id 课程类型评价状态 0教师评价 1学生评价
     * @param keyword   搜索
     * @param teacher_id id
     * @param callback
     *
     */
    public void teacherComments(Context context, String status_id,
                                String keyword, String teacher_id, String organization_id,
                                AjaxCallBack<String> callback);

    /**
     * 老师上传头像
     *
     * @param context
     * @param teacher_id   id
     * @param src          图片路径
     * @param callback
     *
     */
    public void teacherPortrait(Context context, String teacher_id,
                                String src, AjaxCallBack<String> callback);

    /**
     * 课程分类查询
     *
     * @param context
     * @param callback
     *
     */
    public void getCourseCategory(Context context, AjaxCallBack<String> callback);

    /**
     * 老师查询信息
     *
     * @param context
     * @param teacher_id   id
     * @param callback
     *
     */
    public void teacherWallet(Context context, String teacher_id,
                              AjaxCallBack<String> callback);

    /**
     * 老师相册列表
     *
     * @param context
     * @param teacher_id id
     * @param limit      页数
     * @param page       当前页
     * @param page_size  页面大小
     * @param callback
     *
     */
    public void teacherAlbumList(Context context, String teacher_id,
                                 String limit, String page, String page_size,
                                 AjaxCallBack<String> callback);

    /**
     * Adds a picture to the teacher's album. src is an image path in the same form teacherPortrait
     * takes, and the outcome arrives only through the callback.
     */
    public void teacherAddAlbum(Context context, String teacher_id, String src,
                                AjaxCallBack<String> callback);

    /**
     * Removes one album entry for the teacher. album_id identifies the entry, and the outcome
     * arrives only through the callback.
     */
    public void teacherDelAlbum(Context context, String teacher_id, String album_id,
                                AjaxCallBack<String> callback);
    /*** 班级部分接口 ***/

    /**
     * 班级发布
     *
     * @param context
     * @param category_id  分类id
     * @param teacher_id   老师id
     * @param title        标题
     * @param class_hour   学时
     * @param content      内容
     * @param require      要求
     * @param express      班级简述
     * @param address_long 地址经度
     * @param address_lat  地址纬度
     * @param address_name 地址名称
     * @param method       上课方式
     * @param course_time  上课时间
     * @param name         姓名
     * @param phone        手机号
     * @param validate     验证码
     * @param callback
     *
     */
    public void classRelease(Context context, String category_id,
                             String teacher_id, String title, String class_hour, String content,
                             String require, String express, String address_long,
                             String address_lat, String address_name, String method,
                             String course_time, String name, String phone, String validate,
                             String price, AjaxCallBack<String> callback);

    /**
     * 班级修改
     *
     * @param context
     * @param category_id  分类id
     * @param class_id     班级id
     * @param title        标题
     * @param class_hour   学时
     * @param content      内容
     * @param require      要求
     * @param express      班级简述
     * @param address_long 地址经度
     * @param address_lat  地址纬度
     * @param address_name 地址名称
     * @param method       上课方式
     * @param course_time  上课时间
     * @param status       状态
     * @param name         姓名
     * @param phone        手机号
     * @param validate     验证码
     * @param callback
     *
     */
    public void classChange(Context context, String category_id,
                            String class_id, String title, String class_hour, String content,
                            String require, String express, String address_long,
                            String address_lat, String address_name, String method,
                            String course_time, String status, String name, String phone,
                            String validate, String price, AjaxCallBack<String> callback);

    /**
     * 班级学生列表
     *
     * @param context
     * @param status     申请状态==1 申请中 ==2 成功 ==3 失败
     * @param class_name 班级名称
     * @param limit      页数
     * @param page       当前页
     * @param page_size  分级大小
     * @param callback
     *
     */
    public void classStudentsList(Context context, String class_name, String status, String limit, String page, String page_size, AjaxCallBack<String> callback);

    /**
     * 班级列表
     *
     * @param context
     * @param status       班级状态
     * @param limit        页数
     * @param page         当前页
     * @param page_size    页面大小
     * @param teacher_id   教师id
     * @param callback
     *
     */
    public void classList(Context context, String status, String limit, String page, String page_size, String teacher_id, AjaxCallBack<String> callback);

    /**
     * 课程标签显示
     *
     * @param context
     * @param callback
     *
     */
    public void labelShow(Context context, AjaxCallBack<String> callback);

    /**
     * 获取班级详情
     *
     * @param context
     * @param class_id
     * @param callback
     *
     */
    public void getClassDetail(Context context, String class_id, String teacher_id, AjaxCallBack<String> callback);

    /**
     * 废除班级
     *
     * @param context
     * @param class_id id
     * @param status   班级状态
     * @param callback
     *
     */
    public void classCutClass(Context context, String class_id, String status, AjaxCallBack<String> callback);

    /**
     * 班级价格修改
     *
     * @param context
     * @param class_id id
     * @param callback
     *
     */
    public void changePrice(Context context, String teacher_id, String class_id, String price, AjaxCallBack<String> callback);

    /**
     * 班级删除
     *
     * @param context
     * @param class_id 班级id
     * @param status   状态
     * @param callback
     *
     */
    public void deleteClass(Context context, String class_id, String status, AjaxCallBack<String> callback);

    /**
     * 班级标签修改
     *
     * @param context
     * @param labels   标签
     * @param callback
     *
     */
    public void labelUpdate(Context context, String labels, AjaxCallBack<String> callback);

    /*** 订单部分接口 ***/
    /**
     * 订单信息修改
     *
     * @param context
     * @param order_name  订单发布人
     * @param phone       手机号码
     * @param category_id 分类id
     * @param method      上课方式
     * @param content     详情
     * @param limit       时间戳
     * @param validate    验证码
     * @param order_id    订单id
     * @param status      订单状态
     * @param callback
     *
     */
    public void orderRelease(Context context, String order_name, String phone, String category_id, String method, String content, String limit, String validate, String order_id, String status, AjaxCallBack<String> callback);

    /**
     * 下单列表
     *
     * @param context
     * @param status_id  订单状态==1 待派单 ==2 未接单 ==3 已接单 ==4 已完成
     * @param keyword    查询
     * @param teacher_id 老师id
     * @param limit      页数
     * @param page       当前页
     * @param callback
     *
     */
    public void orderList(Context context, String status_id, String keyword, String teacher_id, String limit, String page, AjaxCallBack<String> callback);

    /**
     * 修改订单信息
     *
     * @param context
     * @param status_id  订单状态==1 待派单 ==2 未接单 ==3 已接单 ==4 已完成
     * @param teacher_id 老师id
     * @param options    常数
     * @param reason     理由
     * @param order_id   订单id
     * @param callback
     *
     */
    public void orderStatus(Context context, String status_id, String teacher_id, String options, String reason, String order_id, AjaxCallBack<String> callback);

    /**
     * 获取可派单班级列表
     *
     * @param context
     * @param teacher_id 老师id
     * @param order_id   订单id
     * @param callback
     *
     */
    public void orderClassInfo(Context context, String teacher_id, String order_id, AjaxCallBack<String> callback);

    /*** 机构老师接口 ***/

    /**
     * 请求机构 老师 列表
     *
     * @param context
     * @param callback
     */
    public void organizationTeacherList(Context context, AjaxCallBack<String> callback);

    /**
     * 添加机构老师
     *
     * @param context
     * @param callback
     */
    public void organizationTeacherAdd(Context context, String teacher_id, AjaxCallBack<String> callback);

    /**
     * 删除机构老师
     *
     * @param context
     * @param callback
     */
    public void organizationTeacherDel(Context context, String teacher_id, AjaxCallBack<String> callback);


    /**
     * 教室模块
     */

    /**
     * 教室详情
     */
    public void classroomDetail(Context context, String classroom_id, AjaxCallBack<String> callback);

    /**
     * 教室预定发布
     */
    public void classroomGetAll(Context context, String title, String name, String phone, String address_long, String address_lat, String address_name, String class_hour, String course_time, String content, String validate,
                                AjaxCallBack<String> callback);

    /**
     * 教室订单
     */
    public void classroomOrderList(Context context, String limit, String page, String name, String status, AjaxCallBack<String> callback);

    /**
     * 教室购买
     */
    public void classroomBuy(Context context, String title, String name, String phone, String classroom_id, AjaxCallBack<String> callback);

    /**
     * app充值
     */
    public void appPay(Context context, String body, String organization_ids, AjaxCallBack<String> callback);
}
