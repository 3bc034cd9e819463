/*
 * Inflates price_first into itself and lets callers set the text of the curPrice view it contains.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;

public class FirstPriceView extends LinearLayout{
	/**当前价格**/
	private TextView curPrice;
	
	public FirstPriceView(Context context) {
		this(context,null);
	}

	public FirstPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, the inflated views become this view's children, so init's
		// findViewById finds them.
		LayoutInflater.from(context).inflate(R.layout.price_first, this,true);
		init(context);
	}
	
	private void init(Context context){
		curPrice = (TextView) findViewById(R.id.curPrice);
	}
	
	public void setCurPrice(String price){
		curPrice.setText(price);
	}
}
