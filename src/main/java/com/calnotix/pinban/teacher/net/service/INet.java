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
     * @param phone    手机号
     * @param code     验证码
     * @param callback
     *
     */
    public void login(Context context, String phone, String code,
                      AjaxCallBack<String> callback);

    /**
     * 老师认证
     *
     * @param context
     * @param teacher_id       老师id
     * @param att_type         认证类型
     * @param qualificationPic 资质图片路径
     * @param callback
     *
     */
    public void teacherAttestation(Context context, String teacher_id,
                                   String att_type, String qualificationPic, AjaxCallBack<String> callback);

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
     * @param teacher_id 老师id
     * @param phone    手机号码
     * @param cash_id  银行卡号
     * @param name     申请人姓名
     * @param cash     提现金额
     * @param bank_name 银行名称
     * @param callback
     *
     */
    public void teacherWithdraw(Context context, String teacher_id, String phone,
                                String cash_id, String name, String cash, String bank_name,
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
     * @param teacher_id 老师id
     * @param content  内容
     * @param callback
     *
     */
    public void teacherFeedback(Context context, String teacher_id, String content,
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
    public void teacherInfo(Context context, String teacher_id,
                           AjaxCallBack<String> callback);

    /**
     * 课程评价
     *
     * @param context
     * @param teacher_id id
     * @param page       当前页
     * @param rows       每页条数
     * @param sort       排序
     * @param callback
     *
     */
    public void teacherComments(Context context, String teacher_id,
                                String page, String rows, String sort,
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
     * @param page       当前页
     * @param rows       页面大小
     * @param sort       排序
     * @param callback
     *
     */
    public void teacherAlbumList(Context context, String teacher_id,
                                 String page, String rows, String sort,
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
     * @param name             班级名称
     * @param training_time    上课时间
     * @param course_id        分类id
     * @param training_address 地址名称
     * @param price            价格
     * @param teaching_num     课时数
     * @param latitude         地址纬度
     * @param longitude        地址经度
     * @param img_url          图片地址
     * @param max_num          最多人数
     * @param most_num         最少人数
     * @param each_minute      每节课分钟数
     * @param city             城市
     * @param area             区域
     * @param teacher_id       老师id
     * @param class_state      班级说明
     * @param callback
     *
     */
    public void classRelease(Context context, String name,
                             String training_time, String course_id, String training_address, String price,
                             String teaching_num, String latitude, String longitude,
                             String img_url, String max_num, String most_num,
                             String each_minute, String city, String area, String teacher_id,
                             String class_state, AjaxCallBack<String> callback);

    /**
     * 班级修改
     *
     * @param context
     * @param name             班级名称
     * @param training_time    上课时间
     * @param course_id        分类id
     * @param training_address 地址名称
     * @param price            价格
     * @param teaching_num     课时数
     * @param latitude         地址纬度
     * @param longitude        地址经度
     * @param img_url          图片地址
     * @param max_num          最多人数
     * @param most_num         最少人数
     * @param each_minute      每节课分钟数
     * @param city             城市
     * @param area             区域
     * @param teacher_id       老师id
     * @param class_id         班级id
     * @param class_state      班级说明
     * @param callback
     *
     */
    public void classChange(Context context, String name,
                            String training_time, String course_id, String training_address, String price,
                            String teaching_num, String latitude, String longitude,
                            String img_url, String max_num, String most_num,
                            String each_minute, String city, String area, String teacher_id,
                            String class_id, String class_state, AjaxCallBack<String> callback);

    /**
     * 班级学生列表
     *
     * @param context
     * @param teacher_id 老师id
     * @param class_id   班级id
     * @param page       当前页
     * @param rows       每页条数
     * @param sort       排序
     * @param callback
     *
     */
    public void classStudentsList(Context context, String teacher_id, String class_id, String page, String rows, String sort, AjaxCallBack<String> callback);

    /**
     * 班级列表
     *
     * @param context
     * @param teacher_id   教师id
     * @param status       班级状态
     * @param page         当前页
     * @param rows         每页条数
     * @param sort         排序
     * @param callback
     *
     */
    public void classList(Context context, String teacher_id, String status, String page, String rows, String sort, AjaxCallBack<String> callback);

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
     * @param teacher_id 老师id
     * @param class_id id
     * @param callback
     *
     */
    public void classCutClass(Context context, String teacher_id, String class_id, AjaxCallBack<String> callback);

    /**
     * 修改订单价格
     *
     * @param context
     * @param teacher_id  老师id
     * @param dorder_code 学生订单的订单号
     * @param price       新价格
     * @param callback
     *
     */
    public void changePrice(Context context, String teacher_id, String dorder_code, String price, AjaxCallBack<String> callback);

    /**
     * 班级删除
     *
     * @param context
     * @param class_id 班级id
     * @param teacher_id 老师id
     * @param callback
     *
     */
    public void deleteClass(Context context, String class_id, String teacher_id, AjaxCallBack<String> callback);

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
     * @param latitude      纬度
     * @param longitude     经度
     * @param max_num       最多人数
     * @param most_num      最少人数
     * @param each_minute   每节课分钟数
     * @param class_id      班级id
     * @param teacher_id    老师id
     * @param name          名称
     * @param teaching_nums 课时数
     * @param callback
     *
     */
    public void orderRelease(Context context, String latitude, String longitude, String max_num, String most_num, String each_minute, String class_id, String teacher_id, String name, String teaching_nums, AjaxCallBack<String> callback);

    /**
     * 下单列表
     *
     * @param context
     * @param teacher_id 老师id
     * @param promise
     * @param page       当前页
     * @param rows       每页条数
     * @param sort       排序
     * @param callback
     *
     */
    public void orderList(Context context, String teacher_id, String promise, String page, String rows, String sort, AjaxCallBack<String> callback);

    /**
     * 修改订单信息
     *
     * @param context
     * @param reservation_id 订单id
     * @param teacher_id 老师id
     * @param latitude   纬度
     * @param longitude  经度
     * @param price      价格
     * @param callback
     *
     */
    public void orderStatus(Context context, String reservation_id, String teacher_id, String latitude, String longitude, String price, AjaxCallBack<String> callback);

    /**
     * 获取可派单班级列表
     *
     * @param context
     * @param teacher_id 老师id
     * @param class_id   班级id
     * @param callback
     *
     */
    public void orderClassInfo(Context context, String teacher_id, String class_id, AjaxCallBack<String> callback);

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
    public void organizationTeacherAdd(Context context, String phones, AjaxCallBack<String> callback);

    /**
     * 删除机构老师
     *
     * @param context
     * @param callback
     */
    public void organizationTeacherDel(Context context, String teacher_ids, AjaxCallBack<String> callback);


    /**
     * 教室模块
     */

    /**
     * 教室详情
     */
    public void classroomDetail(Context context, String classroom_id, AjaxCallBack<String> callback);

    /**
     * 教室列表
     */
    public void classroomGetAll(Context context, String training_time, String course_id, String city, String area, String price_level, String room_size, String longitude, String latitude, String page, String rows,
                                AjaxCallBack<String> callback);

    /**
     * 教室订单
     */
    public void classroomOrderList(Context context, String user_id, String order_type, String page, String rows, AjaxCallBack<String> callback);

    /**
     * 教室购买
     */
    public void classroomBuy(Context context, String classroom_id, String user_id, String time_json, String coupon_id, AjaxCallBack<String> callback);

    /**
     * app充值
     */
    public void appPay(Context context, String ordercode, String body, AjaxCallBack<String> callback);
}
