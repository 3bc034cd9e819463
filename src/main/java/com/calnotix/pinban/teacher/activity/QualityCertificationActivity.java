/*
 * Lets a teacher choose one of three certification tabs, attach photos from the gallery or camera,
 * and upload the proof for the checked tab. Tabs one and two each use a single picture slot. Tab
 * three fills slots three and four, then shrinks and merges them into one saved image whose path
 * is what gets uploaded. A picture tap records the slot in curImg and opens a source dialog;
 * onActivityResult fills that slot's path and showImage draws it according to the checked tab. On
 * success a dialog closes the screen with RESULT_OK.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.BitmapUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.MyDialogBtnClickListener;
import com.calnotix.pinban.teacher.widget.OneButtonDialog;
import com.calnotix.pinban.teacher.widget.SelectPhotoDialog;
import com.calnotix.pinban.teacher.widget.TwoButtonDialog;

import java.io.File;

/**
 * @ClassName: QualityCertificationActivity
 * @Description:  资质认证
 */
public class QualityCertificationActivity extends com.calnotix.pinban.teacher.base.BaseActivity implements View.OnClickListener {
	private RadioGroup navRG;
	private TextView commonTip;
	private ImageButton skip;
	private TextView identity;
	private TextView identityTip;
	private TextView other;
	private TextView otherTip;
	private TextView tip;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private TextView submitBtn;
	/**
	 * Absolute file paths for picture slots one to four; path5 is the merged file made from path3
	 * and path4 in showImage, and is what tab three submits.
	 */
	private String path1;
	private String path2;
	private String path3;
	private String path4;
	private String path5;
	/**
	 * Slot 1 to 4 chosen by the last picture tap. The gallery result and the camera button both
	 * read it to decide which path to fill. It is saved and restored across recreation, as is
	 * lastPath, the path the slot had before the camera was opened.
	 */
	private int curImg;
	private String lastPath;
	public static final int IMAGE_REQUEST_CODE = 201;
	public static final int CAMERA_REQUEST_CODE = 202;
	/**
	 * Read from the intent extra "fromUser": when true the title back button is bound and back
	 * works normally, otherwise the skip button is shown and back asks before leaving.
	 */
	private boolean fromUser;
	/**
	 * Shrunk bitmaps of slots three and four, kept so the merge can run whichever of the two is
	 * picked last; the merge needs both to be non-null.
	 */
	Bitmap bit3;
	Bitmap bit4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quality_certification);
		// The bundle keys must match those written in onSaveInstanceState; paths are restored
		// before init() builds the views.
		if (savedInstanceState != null) {
			path1 = savedInstanceState.getString("path1");
			path2 = savedInstanceState.getString("path2");
			path3 = savedInstanceState.getString("path3");
			path4 = savedInstanceState.getString("path4");
			path5 = savedInstanceState.getString("path5");
			curImg = savedInstanceState.getInt("curImg");
			lastPath = savedInstanceState.getString("lastPath");
			// Read again, so that replacing one of the tab-three pictures merges them anew.
			bit3 = BitmapUtils.getSmallBitmap(path3);
			bit4 = BitmapUtils.getSmallBitmap(path4);
		}
		init();
	}

	@Override
	protected void initMySelfView() {
		fromUser = getIntent().getBooleanExtra("fromUser", false);
		titleTV = (TextView) findViewById(R.id.title);
		submitBtn = (TextView) findViewById(R.id.title_button);
		navRG = (RadioGroup) findViewById(R.id.nav);
		commonTip = (TextView) findViewById(R.id.common_tip);
		identity = (TextView) findViewById(R.id.identity);
		identityTip = (TextView) findViewById(R.id.identity_tip);
		other = (TextView) findViewById(R.id.other);
		otherTip = (TextView) findViewById(R.id.other_tip);
		tip = (TextView) findViewById(R.id.tip);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		skip =(ImageButton) findViewById(R.id.skip);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
		if(fromUser) {
			backBtn = (ImageButton) findViewById(R.id.title_back);
		} else {
			skip.setVisibility(View.VISIBLE);
		}
		submitBtn.setText("提交");
		titleTV.setText("资质认证");
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(this);
		skip.setOnClickListener(this);
		// Each tab shows only its own picture views: tabs one and two share commonTip with
		// different text, while tab three hides it and shows the identity and other labels with
		// img3 and img4.
		navRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.one:
					commonTip.setText(getString(R.string.tip_1));
					commonTip.setVisibility(View.VISIBLE);
					identity.setVisibility(View.GONE);
					identityTip.setVisibility(View.GONE);
					other.setVisibility(View.GONE);
					otherTip.setVisibility(View.GONE);
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.GONE);
					img3.setVisibility(View.GONE);
					img4.setVisibility(View.GONE);
					break;
				case R.id.two:
					commonTip.setText(getString(R.string.tip_2));
					commonTip.setVisibility(View.VISIBLE);
					identity.setVisibility(View.GONE);
					identityTip.setVisibility(View.GONE);
					other.setVisibility(View.GONE);
					otherTip.setVisibility(View.GONE);
					img1.setVisibility(View.GONE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.GONE);
					img4.setVisibility(View.GONE);
					break;
				case R.id.three:
					commonTip.setVisibility(View.GONE);
					identity.setVisibility(View.VISIBLE);
					identityTip.setVisibility(View.VISIBLE);
					other.setVisibility(View.VISIBLE);
					otherTip.setVisibility(View.VISIBLE);
					img1.setVisibility(View.GONE);
					img2.setVisibility(View.GONE);
					img3.setVisibility(View.VISIBLE);
					img4.setVisibility(View.VISIBLE);
					break;
				// Any unexpected id falls back to the tab one layout.
				default:
					commonTip.setText(getString(R.string.tip_1));
					commonTip.setVisibility(View.VISIBLE);
					identity.setVisibility(View.GONE);
					identityTip.setVisibility(View.GONE);
					other.setVisibility(View.GONE);
					otherTip.setVisibility(View.GONE);
					
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.GONE);
					img3.setVisibility(View.GONE);
					img4.setVisibility(View.GONE);
					break;
				}
			}
		});
		// Checking tab one after the listener is attached runs it once, so the first layout
		// matches tab one.
		navRG.check(R.id.one);
		
		setTipSpan();
	}
	
	@Override
	public void onBackPressed() {
		// Only a user-opened screen closes directly; otherwise back goes through the same
		// confirmation as the skip button.
		if(fromUser) {
			super.onBackPressed();
		} else {
			skip();
		}
	}
	
	private void skip() {
		// The listener passed last closes the screen; the one before it is null, so that button
		// only dismisses the dialog.
		TwoButtonDialog dialog = new TwoButtonDialog(context,null,"未认证教师无法在家教列表中被搜索到，是否放弃认证？",
				"继续认证","跳过",null,new MyDialogBtnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, Object obj) {
				finish();
			}
		});
		dialog.show();
	}

	private void setTipSpan() {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"#上传证件不得遮盖和有无损，必须确保信息完整，否则审核不允通过。您的信息我们仅用作审核使用，保证不作其它用途。");
		// The span covers index 0 to 1, the leading "#", replacing it with the tip drawable sized
		// to the text height.
		builder.setSpan(new EmojiconSpan(context, R.drawable.tip, (int)tip.getTextSize()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.setText(builder);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("path1", path1);
		outState.putString("path2", path2);
		outState.putString("path3", path3);
		outState.putString("path4", path4);
		outState.putString("path5", path5);
		outState.putInt("curImg", curImg);
		outState.putString("lastPath", lastPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves every path unchanged: the capture wrote no file, so
		// the slot gets back the path it had before the camera was opened.
		if (resultCode != RESULT_OK) {
			if (requestCode == CAMERA_REQUEST_CODE) {
				switch (curImg) {
				case 1:
					path1 = lastPath;
					break;
				case 2:
					path2 = lastPath;
					break;
				case 3:
					path3 = lastPath;
					break;
				case 4:
					path4 = lastPath;
					break;
				default:
					break;
				}
			}
			return;
		}
		// The gallery result is a content URI, resolved to a file path through the DATA column;
		// the path goes into the slot held by curImg and is drawn only when non-empty.
		if (requestCode == IMAGE_REQUEST_CODE) {
			Uri selectedImage = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
			// A null or empty cursor leaves every path as it was.
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				switch (curImg) {
				case 1:
					path1 = cursor.getString(columnIndex);
					if (!(StringUtils.isEmpty(path1))) {
						showImage();
					}
					break;
				case 2:
					path2 = cursor.getString(columnIndex);
					if (!(StringUtils.isEmpty(path2))) {
						showImage();
					}
					break;
				case 3:
					path3 = cursor.getString(columnIndex);
					if (!(StringUtils.isEmpty(path3))) {
						showImage();
					}
					break;
				case 4:
					path4 = cursor.getString(columnIndex);
					if (!(StringUtils.isEmpty(path4))) {
						showImage();
					}
					break;
				default:
					break;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			showImage();
		}
	}

	/**
	 * Tabs one and two pick the view from the checked tab; in tab three curImg 3 updates slot
	 * three and any other value slot four. Example: with tab three checked and bit3 loaded,
	 * picking slot four sets bit4, then merges both and saves the result to path5.
	 */
	private void showImage() {
		switch (navRG.getCheckedRadioButtonId()) {
		case R.id.one:
			img1.setImageBitmap(BitmapUtils.getSmallBitmap(path1));
			break;
		case R.id.two:
			img2.setImageBitmap(BitmapUtils.getSmallBitmap(path2));
			break;
		case R.id.three:
			if (curImg == 3) {
				bit3 = BitmapUtils.getSmallBitmap(path3);
				img3.setImageBitmap(bit3);
			} else {
				bit4 = BitmapUtils.getSmallBitmap(path4);
				img4.setImageBitmap(bit4);
			}
			// Until both pictures exist path5 stays unset, so a tab three submit ends at a toast.
			if (bit3 != null && bit4 != null) {
				Bitmap bit5 = BitmapUtils.getOneBitmap(bit3, bit4);
				path5 = Utils.saveBitmap(bit5);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for a square crop sized to the screen width, for example 1080 by 1080 on a
	 * 1080-pixel-wide screen, with the cropped image returned in the result data.
	 */
	public void startPhotoZoom(Uri uri, int requestCode) {
		Intent in = new Intent("com.android.camera.action.CROP");
		in.setDataAndType(uri, "image/*");
		in.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		in.putExtra("aspectX", 1);
		in.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		in.putExtra("outputX", Utils.getScreenWidthPixels(context));
		in.putExtra("outputY", Utils.getScreenWidthPixels(context));
		in.putExtra("return-data", true);
		startActivityForResult(in, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The gallery button starts a pick; the camera button points the capture at a new file for the
	 * current slot.
	 */
	private void showSelectPhotoDialog() {
		SelectPhotoDialog dialog = new SelectPhotoDialog(context);
		dialog.show();
		dialog.setTitle("图片来源");
		dialog.setOneButton("相册", new MyDialogBtnClickListener() {

			@Override
			public void onClick(Dialog dialog, Object object) {
				goSdCard(IMAGE_REQUEST_CODE);
			}
		});
		dialog.setTwoButton("拍照", new MyDialogBtnClickListener() {

			@Override
			public void onClick(Dialog dialog, Object obj) {
				Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定照片保存路径
				File file = null;
				// The slot's old path is kept before it is overwritten with a new file name, so a
				// cancelled capture in onActivityResult can put it back.
				lastPath = curImg == 1 ? path1 : curImg == 2 ? path2 : curImg == 3 ? path3 : path4;
				switch (curImg) {
				case 1:
					path1 = Utils.getFileName();
					file = new File(path1);
					break;
				case 2:
					path2 = Utils.getFileName();
					file = new File(path2);
					break;
				case 3:
					path3 = Utils.getFileName();
					file = new File(path3);
					break;
				case 4:
					path4 = Utils.getFileName();
					file = new File(path4);
					break;
				default:
					break;
				}
				Uri cacheUri = Uri.fromFile(file);
				in.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
				startActivityForResult(in, CAMERA_REQUEST_CODE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Picture taps set curImg before the dialog opens, because both result paths read it to
		// choose the slot.
		switch (v.getId()) {
		case R.id.img1:
			curImg = 1;
			showSelectPhotoDialog();
			break;
		case R.id.img2:
			curImg = 2;
			showSelectPhotoDialog();
			break;
		case R.id.img3:
			curImg = 3;
			showSelectPhotoDialog();
			break;
		case R.id.img4:
			curImg = 4;
			showSelectPhotoDialog();
			break;
		case R.id.skip:
			skip();
			break;
		case R.id.title_button:
			// Type codes follow the attestation parameter doc: tab one sends "2", tab two "1", tab
			// three "3"; toastStr keeps its default when no tab case matches.
			String type = "";
			String path = "";
			String toastStr = "请选择认证图片";
			switch (navRG.getCheckedRadioButtonId()) {
			case R.id.one: // 研究生证明材料
				type = "2";
				path = path1;
				toastStr = "请上传研究生证明材料";
				break;
			case R.id.two: // 大学生证明材料
				type = "1";
				path = path2;
				toastStr = "请上传大学生证明材料";
				break;
			case R.id.three: // 其他
				type = "3";
				path = path5;
				// The toast names the first missing slot; for example path3 set and path4 empty
				// gives the proof-material message, and both set with no merged file keeps the
				// default.
				if (StringUtils.isEmpty(path3)) {
					toastStr = "请上传身份证";
				} else if (StringUtils.isEmpty(path4)) {
					toastStr = "请上传有效证明材料";
				}
				break;
			default:
				break;
			}
			// Uploads only with a non-empty path, showing both the loading view and toasts.
			if (!StringUtils.isEmpty(path)) {
				attestation(app.getUserDetail().id, type, path, true, true);
			} else {
				Utils.toast(context, toastStr);
				return;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Any earlier file at the cache path is removed before the path is handed to the camera as its
	 * output target.
	 */
	public void goCamera(int requestCode) {
		Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定照片保存路径
		File file = new File(Utils.getCacheFileName());
		if (file.exists()) {
			file.delete();
		}
		Uri cacheUri = Uri.fromFile(file);
		in.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
		startActivityForResult(in, requestCode);
	}

	public void goSdCard(int requestCode) {
		Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		in.setType("image/*");
		startActivityForResult(in, requestCode);
	}

	/**
	 * 增加一个资质证明
	 * 
	 * @param teacher_id 老师ID
	 * @param type 上传资质证明类型 1-大学生认证 2-研究生认证 3-其他认证
	 * @param img 上传图片
	 * @param showLoading 是否显示LoadingView
	 * @param showToast 是否显示Toast
	 */
	private void attestation(String teacher_id, String type, String img, boolean showLoading, boolean showToast) {
		// The callback parses the reply into MinePhotos; status 1 counts as accepted.
		HttpRequestManager.create().teacherAttestation(context, teacher_id, type, img, new NetCallback(context,
				showLoading, showToast, new NetCallback.CallBack() {
			
					@Override
					public void netCallback(String resultStr) {
						MinePhotos entry = ParserManager.getInstance().parseMediaImg(resultStr);
						if(entry != null && entry.status == 1) {
							OneButtonDialog dialog = new OneButtonDialog(context,null,"您认证申请已经受理，我们将在3-5个工作日内完成审核",new MyDialogBtnClickListener() {
								
								@Override
								public void onClick(Dialog dialog, Object object) {
									setResult(RESULT_OK);
									finish();	
								}
							});
							// Not cancellable, so the only way out is the button, which sets
							// RESULT_OK and finishes.
							dialog.setCancelable(false);
							dialog.show();
						} else {
							// A failed parse or an empty message falls back to the generic failure
							// text.
							Utils.toast(context, entry == null || StringUtils.isEmpty(entry.message) ?"请求失败" : entry.message);
						}
					}
				}));
	}
	
	/**
	 * Loads its drawable once on first use and gives it square bounds of mSize, or of the
	 * drawable's minimum width when mSize is 0.
	 */
	class EmojiconSpan extends DynamicDrawableSpan {
		private final Context mContext;

		private Drawable mDrawable;

		private final int mResourceId;

		private final int mSize;

		public EmojiconSpan(Context context, int resourceId, int size) {
			mContext = context;
			mResourceId = resourceId;
			mSize = size;
		}

		@Override
		public Drawable getDrawable() {
			if (mDrawable == null) {
				try {
					mDrawable = mContext.getResources().getDrawable(mResourceId);
					// Example: a text size of 42 pixels gives bounds 0, 0, 42, 42.
					int width = mSize == 0 ? mDrawable.getMinimumWidth() : mSize;
					mDrawable.setBounds(0, 0, width, width);
				} catch (Exception e) {
				}
			}
			return mDrawable;
		}
	}
}
