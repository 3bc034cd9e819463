package com.calnotix.pinban.teacher.interfaces;

/**
 * 定义Activity方法的接口。
 */
public interface CustomActivityMethod {

    /**
     * 定义界面的UI初始化。
     */
    void initUI();

    /**
     * 初始化数据，包括从上一界面获取数据以及本地的数据操作等。
     */
    void initData();

    /**
     * 初始化监听器。
     */
    void initListener();

    /**
     * 绑定数据，包括将界面的数据与获取的数据进行绑定。
     */
    void bindData();
}
