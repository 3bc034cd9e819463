package com.calnotix.pinban.teacher.widget;

import android.support.v4.view.ViewPager;

/**  
* @Description: 分页指示器
*/
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    /**  
    * @Description: Bind the indicator to a ViewPager.
    * @param view
    */
    public void setViewPager(ViewPager view);

    /**  
    * @Description: Bind the indicator to a ViewPager.
    * @param view
    * @param initialPosition
    */
    public void setViewPager(ViewPager view, int initialPosition);

    /**  
    * @Description: 设置当前显示第几个
    * @param item
    */
    public void setCurrentItem(int item);

    /**  
    * @Description: <p>Set a page change listener which will receive forwarded events.</p>
    * @param listener 
    */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**  
    * @Description: 通知数据有更新
    * 
    */
    public void notifyDataSetChanged();
}
