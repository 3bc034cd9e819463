/*
 * Hosts four child screens in a TabHost and switches between them through a RadioGroup of four
 * buttons. onCreate configures and starts an Umeng update check. It then opens the certification
 * screen when the cached teacher_type is "1", builds the tabs, and registers a permission-guarded
 * broadcast receiver that can force the fourth tab. Activity results that reach this host are
 * forwarded by hand to the current child when it is the classroom or home tab. A Back press must
 * be repeated within 2000 ms to close the activity.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.data.ConstantData;
import com.calnotix.pinban.teacher.utils.LogUtils;

public class TabMainActivity extends TabActivity{

	/**
	 * Log tag used by onReceive, onDestroy and onActivityResult.
	 */
	private static final String TAG = TabMainActivity.class.getSimpleName();
	
	TabHost tab;
	RadioGroup tab_radioGroup;
	/**
	 * Filled in onCreate with the four navigation buttons, in menu_0..menu_3 order.
	 */
	RadioButton[] rbs = new RadioButton[4];
	String response;
	/** 上次按返回键的时间 */
	private long mExitTime;
	/**
	 * Set by the radio listener to the id of the button whose tab is now shown.
	 */
	int currentId;
	/**
	 * Tab tags shared by initTab, which registers the tabs, and the radio listener, which selects
	 * them.
	 */
	private String tab1 = "TAB_1";
	private String tab2 = "TAB_2";
	private String tab3 = "TAB_3";
	private String tab4 = "TAB_4";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		// Defaults must be applied before update() so this check also runs off Wi-Fi.
		updateSetDefault();
		UmengUpdateAgent.update(this);
		tab = getTabHost();
		tab_radioGroup = (RadioGroup)findViewById(R.id.main_nav);
		rbs[0] = (RadioButton)findViewById(R.id.menu_0);
		rbs[1] = (RadioButton)findViewById(R.id.menu_1);
		rbs[2] = (RadioButton)findViewById(R.id.menu_2);
		rbs[3] = (RadioButton)findViewById(R.id.menu_3);
		if("1".equals(MyApp.getInstance().getUserDetail().teacher_type)){
			Intent in = new Intent(getContext(), QualityCertificationActivity.class);
			startActivity(in);
		}
		// The listener is set before initTab, so the toggle at the end of initTab goes through it
		// and shows TAB_1.
		tab_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.menu_0:
					tab.setCurrentTabByTag(tab1);	
					currentId = R.id.menu_0;
					break;
				case R.id.menu_1:
					tab.setCurrentTabByTag(tab2);
					currentId = R.id.menu_1;
					break;
				case R.id.menu_2:
					tab.setCurrentTabByTag(tab3);
					currentId = R.id.menu_2;
					break;
				case R.id.menu_3:
					tab.setCurrentTabByTag(tab4);
					currentId = R.id.menu_3;
				default:
					break;
				}
			}
			
		});
		// This receiver is unregistered in onDestroy; the permission argument limits senders to
		// apps holding that permission.
		initTab();
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        registerReceiver(receiver, intentFilter, "com.calnotix.pinban.teacher.permission.PAY_RESULT", null);
	}
	
	private void initTab(){
		/**
		 * 实例化intent
		 */
		Intent[] ins = new Intent[]{
				new Intent(this, TabHomeActivity.class),
				new Intent(this, TabReservationActivity.class),
				new Intent(this, TabClassroomActivity.class),
				new Intent(this, TabMineActivity.class)
		};
		//添加tab
		tab.addTab(tab.newTabSpec(tab1).setIndicator("tab1").setContent(ins[0]));
		// Tab order matches the buttons: index 0 is menu_0 through index 3 is menu_3.
		tab.addTab(tab.newTabSpec(tab2).setIndicator("tab2").setContent(ins[1]));
		tab.addTab(tab.newTabSpec(tab3).setIndicator("tab3").setContent(ins[2]));
		tab.addTab(tab.newTabSpec(tab4).setIndicator("tab4").setContent(ins[3]));
		//设置第一个radio被选中
		((RadioButton)tab_radioGroup.getChildAt(0)).toggle();
	}
	
	protected Context getContext() {
		return this;
	}
	
	protected Activity getActivity() {
		return this;
	}
	/**
	 * 设置默认的属性, 方便在MainActivity开始时调用
	 */
	public void updateSetDefault() {
		// 非wifi环境下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDefault();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On the expected action, switches to the fourth tab unless the shared
			// JUMP_TO_WHICH_LIST flag equals 1001.
			if(intent.getAction().equals("com.wxpay.action")){
				LogUtils.e(TAG, "onReceive");
				if(ConstantData.JUMP_TO_WHICH_LIST != 1001) {
					tab_radioGroup.check(R.id.menu_3);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		LogUtils.e(TAG, "onDestroy");
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Under TabActivity, results arrive at this host, so they are passed on to the child shown
		// now; any other child type gets nothing.
		Activity activity = this.getLocalActivityManager().getCurrentActivity();
		if(activity instanceof TabClassroomActivity) {
			((TabClassroomActivity) activity).onActivityResult(requestCode, resultCode, data);
		} else if(activity instanceof TabHomeActivity) {
			((TabHomeActivity) activity).onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 双击退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// mExitTime starts at 0, so the first press always shows the toast. For example, a press
		// at t and another at t+1500 ms finishes the activity, while t+2500 ms shows the toast
		// again and restarts the window. Only the key-down of Back is consumed here; all other
		// events go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
