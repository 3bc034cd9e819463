/*
 * Shows an about screen with a fixed title and the app's version name prefixed with "V".
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.Utils;

/**
 * Title: MineAboutActivity.java
 */
public class MineAboutActivity extends com.calnotix.pinban.teacher.base.BaseActivity {
	TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_about);
		init();
	}

	@Override
	protected void initMySelfView() {
		titleTV = (TextView) findViewById(R.id.title);
		backBtn = (ImageButton) findViewById(R.id.title_back);
		version=(TextView) findViewById(R.id.version);
		// Example: a version name of 2.1 is shown as "V2.1".
		version.setText("V"+Utils.getVersionName(context));
		
		titleTV.setText("关于我们");	
		initContent();
	}
	private void initContent(){
	}

}
