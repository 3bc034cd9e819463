package com.calnotix.pinban.teacher.net;

public interface NetConst {
    /**
     * Both base URLs end in a slash and no path starts with one, so joining them gives exactly one
     * separator. Each can be pointed at another server with a Java system property.
     */
    String BASE_URL = System.getProperty("app.base.url", "https://t.service.example/teacher/TeacherApi/");
    /**
     * Paths below are relative and joined onto one of these bases.
     */
    String BASE_URL_STUDENT = System.getProperty("app.base.url.student", "https://s.service.example/student/Home/");
    //登录
    String LOGIN = "Public/login";
    //验证码
    String SMSAUTH = "Public/smsAuth";
    //退出登录
    String LOGOUT = "Public/loginOut";
    //获取个人信息
    String TEACHER_INFO = "Teacher";
    //更新头像
    String TEACHER_PORTRAIT = "Teacher/portrait";
    //更新个人信息
    String TEACHER_CHANGE = "Teacher/change";
    //钱包
    String TEACHER_WALLET = "Teacher/wallet";
    //提现
    String TEACHER_WITHDRAW = "Teacher/withdraw";
    //获取照片墙
    String TEACHER_ALBUM = "Teacher/album";
    //添加到相册
    String TEACHER_ADDALBUM = "Teacher/addAlbum";
    //移除相册照片
    String TEACHER_DELALBUM = "Teacher/delAlbum";
    //评价列表
    String TEACHER_ASSESSMENT = "Teacher/assessment";
    //意见反馈
    String TEACHER_FEEDBACK = "Teacher/feedback";
    //课程列表
    String CLASS_LIST = "Class";
    //获取课程分类
    String COURSE_CATEGORY = "Course/getList";
    //发布开课信息
    String CLASS_RELEASE = "Class/release";
    //获取课程详情
    String CLASS_DETAIL = "class/detailed";
    //编辑课程
    String CLASS_CHANGE = "class/change";
    //删除课程
    String DELETE_CLASS = "class/del";
    //获取学生列表
    String CLASS_STUDENTSLIST = "Class/studentsList";
    //切课
    String CLASS_CUTCLASS = "Class/cutClass";
    //查看订单信息
    String ORDERS_LIST = "Orders";
    //查看学生报名订单
    String ORDERS_STATUS = "Orders/status";
    //修改订单价格
    String CHANGE_PRICE = "Class/orderPrice";
    //获取订单课程信息
    String ORDERS_CLASSINFOR = "Orders/classNformation";
    //完成订单
    String ORDERS_RELEASE = "Orders/release";
    //培训机构添加老师
    String TRAINING_ORGANIZATION_TEACHERADD = "TrainingOrganization/teacherAdd";
    //培训机构删除老师
    String TRAINING_ORGANIZATION_TEACHERDEL = "TrainingOrganization/teacherDel";
    //培训机构老师列表
    String TRAINING_ORGANIZATION_TEACHERLIST = "TrainingOrganization/teacherList";
    //更新训练状态
    String TRAINING_UPDATESTATUS = "training/update_status";

    //云教室 云教室列表
    String CLASSROOM_GETALL = "Classroom/getAll";
    //云教室 他人的云教室详情
    String CLASSROOM_GETDETAIL = "Classroom/getDetail";
    //云教室 订单列表
    String CLASSROOM_GETORDERLIST = "Classroom/getOrderList";
    //云教室 预约
    String CLASSROOM_BUY = "Classroom/buy";
    //App支付
    String APPPAY = "AppPay";
    //标签店铺展示,标签修改
    String LABEL_SHOW = "Label/show";
    /**
     * Path casing is not uniform, e.g. class/detailed beside Class/release, and
     * training/update_status is snake case. Keep each path exactly as written.
     */
    String LABEL_UPDATE = "Label/update";
}
