/*
 * Shows a price and a count from the price_item layout, set either by the caller or from a
 * PackageInfo given at construction.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.PackageInfo;

public class ItemPriceView extends LinearLayout{
	/**当前价格***/
	private TextView curPrice;
	/**当前数量**/
	private TextView curNum;
	/**所持PackageInfo**/
	private PackageInfo info;
	
	public ItemPriceView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.price_item, this,true);
		init(context);
	}

	public ItemPriceView(Context context,PackageInfo info) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.price_item, this,true);
		// info is assigned before init, so init can fill the views from it.
		this.info = info;
		init(context);
	}
	
	public ItemPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.price_item, this,true);
		init(context);
	}
	
	private void init(Context context){
		curPrice = (TextView) findViewById(R.id.curPrice);
		curNum = (TextView) findViewById(R.id.curNum);
		
		// Only the PackageInfo constructor sets info; the other constructors leave the texts as
		// the layout defines them.
		if(info != null){
			setCurPriceAndNum(info.price, info.nop);
		}
	}
	
	public void setCurPriceAndNum(String price,String num){
		curPrice.setText(price);
		curNum.setText(num);
	}
}
