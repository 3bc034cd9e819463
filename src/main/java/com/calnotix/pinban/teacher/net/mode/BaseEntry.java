/*
 * Common base of every response model here. It carries the status code, message and shared media
 * fields, and is Serializable so subclasses can be passed as one object.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.io.Serializable;

public class BaseEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public int status;
    public String message;
    public String data;
    public String attachmentPath;
    public String head_url; // 用户列表等 头像
    public String order_code;
    public String nowTime ;
    public String media_url; // 图片

    /**
     * Only status 1 counts as success. A new object has status 0, so it is not successful until
     * status is set.
     */
    public boolean isResultSuccess(){
        return status==1;
    }
}
