/*
 * Shows the teacher's profile tab, with name, avatar, a badge chosen by teacher_type, app version,
 * and links to other screens. Each onResume fetches the profile from the server and redraws the
 * name, avatar and badge from the new data. An avatar change is a chain of request codes: a dialog
 * starts the camera or the gallery, the result goes to a crop screen that writes cropped.jpg, and
 * the crop result is uploaded and the image reloaded. The fields cacheUri and cropImgFile carry
 * files between these steps. Logout removes this user's saved publish inputs, the login and the
 * cookies, then opens the login screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.crop.CropImageActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.BottomButtonDialog;
import com.calnotix.pinban.teacher.widget.CircleImageView;
import com.calnotix.pinban.teacher.widget.MyDialogBtnClickListener;
import com.calnotix.pinban.teacher.widget.SelectPhotoDialog;

import java.io.File;
import java.io.IOException;

public class TabMineActivity extends BaseActivity implements View.OnClickListener {
	/** 加载头像 */
	private DisplayImageOptions options;
	private CircleImageView headerImageView;
	private TextView userName,servicePhone,curVersion,certification;

	/**
	 * Request codes for gallery pick, camera shot and crop; onActivityResult tells the steps apart
	 * by these, plus 4003 for the user info screen.
	 */
	public static final int PHOTO_IMAGE_REQUEST_CODE = 3001;
	public static final int PHOTO_CAMERA_REQUEST_CODE = 3002;
	public static final int PHOTO_CROPPHOTO_REQUEST_CODE = 3003;
	private Uri cacheUri;
	File cropImgFile;

	public TabMineActivity() {
		// Built in the constructor: a transparent stub while loading, the view cleared before each
		// load, and results cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(android.R.color.transparent) // 设置图片下载期间显示的图片
				.cacheInMemory().resetViewBeforeLoading().cacheOnDisc().build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_mine);
		init();
	}

	@Override
	public void onClick(View v) {
		ButtonUtils.isFastClick();
		switch (v.getId()) {
		case R.id.money: {
			Intent moneyIn = new Intent(context, MineWalletActivity.class);
			startActivity(moneyIn);
		}
			break;
		case R.id.user_info: {
			Intent infoIn = new Intent(context, MineInfoActivity.class);
			// Code 4003 brings control back to onActivityResult, which redraws the user name after
			// the info screen.
			startActivityForResult(infoIn, 4003);
		}
			break;
		case R.id.user_head: {
			// The first listener opens the camera and the second opens the gallery; both lead into
			// the crop step.
			SelectPhotoDialog dialog = new SelectPhotoDialog(context, null, new MyDialogBtnClickListener() {
				@Override
				public void onClick(Dialog dialog, Object obj) {
					goCamera(PHOTO_CAMERA_REQUEST_CODE);
				}
			}, new MyDialogBtnClickListener() {
				@Override
				public void onClick(Dialog dialog, Object obj) {
					goSdCard(PHOTO_IMAGE_REQUEST_CODE);
				}
			});
			dialog.show();
		}
			break;
		case R.id.comment: {
			Intent commentIn = new Intent(context, MineCommentActivity.class);
			startActivity(commentIn);
		}
			break;
		case R.id.mine_order: {
			Intent orderIn = new Intent(context, MineClassroomOrderActivity.class);
			startActivity(orderIn);
		}
			break;
		case R.id.mine_coupon: {
			Intent couponIn = new Intent(context, CouponsActivity.class);
			startActivity(couponIn);
		}
			break;
		case R.id.mine_photo: {
			Intent photoIn = new Intent(context, MinePhotosActivity.class);
			startActivity(photoIn);
		}
			break;
		case R.id.mine_feedback: {
			Intent feedbackIn = new Intent(context, MineFeedbackActivity.class);
			startActivity(feedbackIn);
		}
			break;
		case R.id.mine_about: {
			Intent aboutIn = new Intent(context, MineAboutActivity.class);
			startActivity(aboutIn);
		}
			break;
		case R.id.mine_update: {
			// The listener is installed before update() so this check's result is reported here.
			// Statuses other than 0, 1 and 3 produce no message.
			updateSetDefault();
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0:// has update
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
						break;
					case 1:// has no update
						Utils.toast(context, "当前为最新版本");
						break;
					case 3:// time out
						Utils.toast(context, "检查失败");
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);
		}
			break;
		case R.id.mine_service:
			showCallPhoneDialog("联系客服", "400-000-0000");
			break;
		case R.id.mine_logout:
			showDelDialog();
			break;
		}
	}
	/**
	 * 显示退出登录确定框
	 * */
	private void showDelDialog() {
		BottomButtonDialog dialog = new BottomButtonDialog(context, "确定要退出登录吗？",
				null, new MyDialogBtnClickListener() {
			@Override
			public void onClick(Dialog dialog, Object obj) {
				// The phone is read to build the per-user keys before the login is cleared;
				// finish() removes this tab host screen so Back cannot return to it.
				clearSaveInput(app.getUserDetail().phone);
				app.clearLogin();
				clearCookie();
				Intent in = new Intent(context, LoginActivity.class);
				startActivity(in);
				finish();
			}
		});
		dialog.show();
	}
	@Override
	protected void initMySelfView() {
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
		headerImageView = ((CircleImageView) findViewById(R.id.user_head));
		userName = ((TextView) findViewById(R.id.user_name));
		servicePhone = ((TextView) findViewById(R.id.phone));
		curVersion = ((TextView) findViewById(R.id.cur_version));
		certification = ((TextView) findViewById(R.id.certification));
		// Shows the nickname, or the phone number when the nickname is empty; the same rule is
		// used after the info screen and after a profile fetch.
		userName.setText(!StringUtils.isEmpty(app.getUserDetail().nick_name)?app.getUserDetail().nick_name:app.getUserDetail().phone);
		// Also registers the money click and sets up the avatar click, which onClick needs.
		refreshData();
		//注册点击事件
		findViewById(R.id.user_info).setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		findViewById(R.id.mine_order).setOnClickListener(this);
		findViewById(R.id.mine_coupon).setOnClickListener(this);
		findViewById(R.id.mine_feedback).setOnClickListener(this);
		findViewById(R.id.mine_about).setOnClickListener(this);
		findViewById(R.id.mine_service).setOnClickListener(this);
		findViewById(R.id.mine_update).setOnClickListener(this);
		findViewById(R.id.mine_logout).setOnClickListener(this);
		findViewById(R.id.mine_photo).setOnClickListener(this);
		servicePhone.setText("400-000-0000");
		curVersion.setText("V" + Utils.getVersionName(context));
		headerImageView.setImageResource(R.drawable.head_def);
		findViewById(R.id.mine_service).setOnClickListener(this);
	}

	private void refreshData(){
		// Runs at setup and after each profile fetch. The badge is hidden by default and only
		// shown for types other than "2".
		certification.setVisibility(View.GONE);
		findViewById(R.id.money).setOnClickListener(this);
		// Type "2" hides the info row (INVISIBLE keeps its space) and turns off the avatar tap.
		// The badge stays GONE.
		if("2".equals(MyApp.getInstance().getUserDetail().teacher_type)){
			findViewById(R.id.user_info).setVisibility(View.INVISIBLE);
			headerImageView.setOnClickListener(null);
			findViewById(R.id.money).setEnabled(true);
		}else{
			headerImageView.setOnClickListener(this);
			findViewById(R.id.user_info).setVisibility(View.VISIBLE);
			certification.setVisibility(View.VISIBLE);
			findViewById(R.id.money).setEnabled(true);
			if("1".equals(MyApp.getInstance().getUserDetail().teacher_type)){
				findViewById(R.id.money).setEnabled(false);
				certification.setBackgroundResource(R.drawable.mine_certification_bg);
				certification.setText("未认证，请点击认证");
				certification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(context, QualityCertificationActivity.class);
						in.putExtra("fromUser", true);
						startActivity(in);
					}
				});
			}else if("3".equals(MyApp.getInstance().getUserDetail().teacher_type)){
				certification.setBackgroundResource(R.drawable.mine_certification_bg1);
				certification.setOnClickListener(null);
				certification.setText("大学生家教");
			}else if("4".equals(MyApp.getInstance().getUserDetail().teacher_type)){
				certification.setOnClickListener(null);
				certification.setBackgroundResource(R.drawable.mine_certification_bg1);
				certification.setText("研究生家教");
			}else if("5".equals(MyApp.getInstance().getUserDetail().teacher_type)){
				certification.setOnClickListener(null);
				certification.setBackgroundResource(R.drawable.mine_certification_bg1);
				certification.setText("专职家教");
			} else if("6".equals(MyApp.getInstance().getUserDetail().teacher_type)) {
				certification.setOnClickListener(null);
				certification.setBackgroundResource(R.drawable.mine_certification_bg);
				certification.setText("认证审核中");
				findViewById(R.id.money).setEnabled(false);
			}
		}
	}
	
	/*
	 * 相机拍照
	 */
	public void goCamera(int requestCode) {
		Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Any earlier capture at the cache path is deleted so the camera writes a new file. The
		// URI is kept in cacheUri because the camera result step reads it from there, not from the
		// returned intent.
		File file = new File(Utils.getCacheFileName());
		if (file.exists())
			file.delete();
		cacheUri = Uri.fromFile(file);
		in.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
		startActivityForResult(in, requestCode);
	}

	/*
	 * 选择本地图库的图片
	 */
	public void goSdCard(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Opens a picker over external-storage images; the chosen URI comes back in the result
		// intent's data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored at every step. The gallery and camera steps both
		// lead to a crop into cropImgFile, and the crop step uploads that file only if it exists.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO_IMAGE_REQUEST_CODE) {
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage, PHOTO_CROPPHOTO_REQUEST_CODE);
			} else if (requestCode == PHOTO_CAMERA_REQUEST_CODE) { 
				startPhotoZoom(cacheUri, PHOTO_CROPPHOTO_REQUEST_CODE);
			} else if (requestCode == PHOTO_CROPPHOTO_REQUEST_CODE) { 
				if(cropImgFile!=null&&cropImgFile.exists()){
					uploadAvatar(app.getUserDetail().id, cropImgFile.getAbsolutePath(), true, true);
				}
			} else if(requestCode == 4003){
				userName.setText(!StringUtils.isEmpty(app.getUserDetail().nick_name)?app.getUserDetail().nick_name:app.getUserDetail().phone);
			}
		}
	}
	/**
	 * 裁剪图片，结果保存到cropped.jpg
	 */
	public void startPhotoZoom(Uri uri, int requestCode) {
		// The same cropped.jpg is reused and overwritten on each crop. If createNewFile throws,
		// the trace is printed and the crop still starts with this path.
		cropImgFile = new File(Utils.getDirectoryName(),
				"cropped.jpg");
		if (!cropImgFile.exists()){
			try {
				cropImgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Uri destination = Uri.fromFile(cropImgFile);
		Intent cropIntent = new Intent(context, CropImageActivity.class);
		cropIntent.setData(uri);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
		// Requests a 300 x 300 output from the crop screen.
		cropIntent.putExtra("outputX", 300);
		cropIntent.putExtra("outputY", 300);
		startActivityForResult(cropIntent, requestCode);
	}
	
	//加载头像
	private void loadLogo(){
		if(!StringUtils.isEmpty(app.getUserDetail().head_url)){
			// The image URL is attachmentPath followed by head_url. With an empty head_url nothing
			// loads and the default head drawable stays.
			ImageLoader.getInstance().displayImage(app.getUserDetail().attachmentPath + app.getUserDetail().head_url, headerImageView, options);
		}
	}
	
	//上传头像
	private void uploadAvatar(String userId, String filePath, boolean isLoading, boolean isShowToast) {
		// On a status 1 reply, this stores the new head_url and attachmentPath on the cached user
		// and reloads the avatar. Otherwise it shows the server message or a fallback. An empty
		// reply shows a network error, and any exception in parsing shows the upload-failed toast.
		HttpRequestManager.create().teacherPortrait(context, userId, filePath, 
				new NetCallback(context, isLoading, isShowToast, new NetCallback.CallBack() {
					@Override
					public void netCallback(String resultStr) {
						LogUtils.i("finalLearn", resultStr);
						try{
							if (!StringUtils.isEmpty(resultStr)) {
								BaseEntry entry = ParserManager.getInstance().parseCommon(resultStr);
								if ((entry != null) && entry.status == 1) {
									Utils.toast(context, (entry != null && !StringUtils.isEmpty(entry.message)) ? entry.message : "头像修改成功");
									app.getUserDetail().head_url = entry.head_url;
									app.getUserDetail().attachmentPath = entry.attachmentPath;
									loadLogo();
								}else {
									Utils.toast(context, (entry != null && !StringUtils.isEmpty(entry.message)) ? entry.message : "头像上传失败");
								}
							} else {
								Utils.toast(context, "网络连接失败");
							}
						}catch(Exception e){
							Utils.toast(context, "头像上传失败");
						}
					}
				}));
	}
	//获取个人资料
	private void getProfile(boolean isLoading, boolean isShowToast) {
		// On a status 1 reply, this replaces the app's user, saves it as JSON under KEY_USER_JSON,
		// and redraws the name, avatar and badge. Other outcomes only show a toast.
		HttpRequestManager.create().teacherInfo(context, app.getUserDetail().id,
				new NetCallback(context, isLoading, isShowToast, new NetCallback.CallBack() {
					@Override
					public void netCallback(String resultStr) {
						LogUtils.i("finalLearn", resultStr);
						try{
							if (!StringUtils.isEmpty(resultStr)) {
								UserDetail entry = ParserManager.getInstance().parseLogin(resultStr);
								if ((entry != null) && entry.status == 1) {
									app.setUserDetail(entry);
									userName.setText(!StringUtils.isEmpty(entry.nick_name)?entry.nick_name:app.getUserDetail().phone);
									DataUtils.putPreferences(DataUtils.KEY_USER_JSON, entry.obj2Json());
									loadLogo();
									refreshData();
								}else{
									Utils.toast(context, (entry != null && !StringUtils.isEmpty(entry.message)) ? entry.message : "获取失败");
								}
							} else {
								Utils.toast(context, "网络连接失败");
							}
						}catch(Exception e){
							Utils.toast(context, "获取失败");
						}
					}
				}));
	}
	/**
	 * 清除保存的记录
	 */
	private void clearSaveInput(String phone){
		// Each key is a publish constant, then "_", then the phone, so only this user's twelve
		// saved entries are removed. For phone p, the first key is KEY_PUBLISH_CLASS + "_" + p.
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_CLASS+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_TIME+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_MARK+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_ADDRESS+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_DESC+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_HOUR+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_PRICE+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_PEOPLE+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_TEACHER+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_TIMES+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_PEOPLE_MAX+"_"+phone);
		DataUtils.removePreferences(DataUtils.KEY_CLASS_EXPLAIN+"_"+phone);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every return to this tab, including right after onCreate, with the loading
		// view and toasts enabled.
		getProfile(true, true);
	}
}
