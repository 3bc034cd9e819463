package com.calnotix.pinban.teacher.data;

/**
 * 全局标记
 */
public class ConstantData {
    // 1001：从发布页的地址选择进入教室列表；1：默认
    public static int JUMP_TO_WHICH_LIST = 1;
}
