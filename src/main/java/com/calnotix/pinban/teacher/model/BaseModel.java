/*
 * Common response fields. isResultSuccess is true only when status is exactly 1, so the default 0
 * counts as failure.
 */
package com.calnotix.pinban.teacher.model;

public class BaseModel {
    public String nowTime;
    public String attachmentPath;
    public String message;

    public int status;

    //返回的结果是否成功
    public boolean isResultSuccess(){
        return status == 1;
    }
}
