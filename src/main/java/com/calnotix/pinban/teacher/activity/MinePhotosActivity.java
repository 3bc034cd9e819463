/*
 * Shows the teacher's album in a pull-to-refresh grid and adds new photos to it. A new photo comes
 * from the gallery picker or the camera, is cropped by CropImageActivity into a fixed file, and is
 * then uploaded. A successful upload reloads the grid from page 0. Results are chained by request
 * code: a pick or capture leads to the crop, the crop leads to the upload, and RESULT_OK from the
 * gallery viewer (1001) reloads the grid. The last parsed album and the camera output path are
 * shared by the loader, the gallery launch and the saved instance state.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.MinePhotosListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.crop.CropImageActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.MyDialogBtnClickListener;
import com.calnotix.pinban.teacher.widget.SelectPhotoDialog;

import java.io.File;
import java.io.IOException;

public class MinePhotosActivity extends BaseActivity implements View.OnClickListener{

    private TextView  addBtn;
    private PullToRefreshGridView ptrGridview;
    private GridView gridView;
    private MinePhotosListAdapter gridAdapter=null;

    /**
     * Replaced by every list reply rather than merged with earlier pages. This object is what the
     * gallery viewer receives when a cell is tapped.
     */
    private MinePhotos minePhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_photos);
        // If the activity is recreated while the camera is open, path has to survive, because the
        // CAMERA_REQUEST_CODE branch reads it.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            minePhotos =  (MinePhotos) savedInstanceState.getSerializable("data");
        }
        init();
    }
    @Override
    protected void initMySelfView() {
        titleTV=(TextView)findViewById(R.id.title);
        backBtn=(ImageButton)findViewById(R.id.title_back);
        addBtn=(TextView)findViewById(R.id.title_button);
        ptrGridview=(PullToRefreshGridView)findViewById(R.id.gridview);
        gridView=ptrGridview.getRefreshableView();
        loading=(RelativeLayout)findViewById(R.id.loadingLayout);
        addBtn.setText("添加");
        // The title stays blank until a load succeeds and showTitle writes the photo count.
        titleTV.setText("");
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(this);

        // The adapter must exist before any request is made, because each list callback writes
        // into it.
        gridAdapter = new MinePhotosListAdapter(context);
        gridView.setAdapter(gridAdapter);
        // With PULL_FROM_START, the pull gesture reaches only the pull-down handler.
        ptrGridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer receives the whole MinePhotos object and the tapped index. Request
                // code 1001 makes its RESULT_OK reload the grid.
                Intent in = new Intent(context, MinePhotosGellaryActivity.class);
                in.putExtra("photos", minePhotos);
                in.putExtra("position",position);
                startActivityForResult(in, 1001);
            }
        });

        ptrGridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resets to page 0 with 100000 rows, so the whole album comes in one page and the
                // callback replaces the adapter's data instead of appending.
                currentPage=0;
                mediaImgList(currentPage, 100000, "1", false, true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Moves to the next page in rows of 12, and the callback appends the results
                // because the page is not 0.
                currentPage++;
                mediaImgList(currentPage, 12, "1", false, true);
            }
        });

        // The first load shows the loading layout. Pull refreshes pass false because the pull
        // header already shows progress.
        mediaImgList(currentPage, 100000, "1", true, true);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same two values that onCreate restores.
        outState.putString("path", path);
        outState.putSerializable("data", minePhotos);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code, so a cancelled pick,
        // capture or crop uploads nothing.
        if (resultCode == RESULT_OK){
            if(requestCode==1001){
                currentPage=0;
                mediaImgList(currentPage, 100000, "1", true, true);
            }else if(requestCode == IMAGE_REQUEST_CODE) {
                // The picker returns the chosen image's Uri as the data of the result intent.
                Uri selectedImage = data.getData();
                startPhotoZoom(selectedImage, CROPPHOTO_REQUEST_CODE);
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                // The camera wrote to the file named by path through EXTRA_OUTPUT, so the result
                // intent is not read here.
                startPhotoZoom(Uri.fromFile(new File(path)), CROPPHOTO_REQUEST_CODE);
            } else if (requestCode == CROPPHOTO_REQUEST_CODE) {
                 // cropImgFile is not part of the saved state, so after the activity is recreated
                 // it is null and no upload is made.
                 if(cropImgFile!=null&&cropImgFile.exists()){
                    mediaUploadImg(cropImgFile.getAbsolutePath(), true, true);
                }
            }
        }
    }
    /**
     * 选择或拍摄图片后，对图片进行裁剪
     * uri 图片URI
     * requestCode 请求码
     */
    public void startPhotoZoom(Uri uri, int requestCode) {
        // Every crop reuses the same cropped.jpg in Utils.getDirectoryName(). The file is created
        // in advance so the output Uri names an existing file. If createNewFile fails, the error
        // is only printed and the crop still starts.
        cropImgFile = new File(Utils.getDirectoryName(),"cropped.jpg");
        if (!cropImgFile.exists()) {
            try {
                cropImgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri destination = Uri.fromFile(cropImgFile);
        Intent intent = new Intent(context,CropImageActivity.class);// 打开CropImage
        intent.setData(uri);
        intent.putExtra("output", destination);
        // The crop width is the full screen width in pixels.
        intent.putExtra("outputX", Utils.getScreenWidthPixels(context));//设置裁剪区域的宽度和高度
        // Height is 0.5625 of the width, a 16:9 frame. For example, 1080 px wide gives 607.
        intent.putExtra("outputY", (int) (Utils.getScreenWidthPixels(context) * 0.5625F));

        // Callers pass CROPPHOTO_REQUEST_CODE, so the crop's result reaches the upload branch.
        startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_button:
                // Either choice starts another activity for a result, and its result comes back to
                // onActivityResult under that choice's own request code.
                SelectPhotoDialog dialog=new SelectPhotoDialog(context);
                dialog.show();
                dialog.setTitle("图片来源");
                dialog.setOneButton("相册", new MyDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Object obj) {
                        goSdCard();
                    }
                });
                dialog.setTwoButton("拍照", new MyDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Object obj) {
                        goCamera();
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * 拍照
     */
    public void goCamera(){
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture gets a fresh name from Utils.getFileName, and the name is kept in path for
        // the result. Deleting an existing file means that whatever is at path afterwards came
        // from this capture.
        path = Utils.getFileName();
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Uri cacheUri = Uri.fromFile(file);
        in.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
        startActivityForResult(in, CAMERA_REQUEST_CODE);
    }
    /**
     * 打开SD卡图库
     */
    public void goSdCard(){
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
    private void showTitle(){
        // Counts what the adapter currently holds, not a server total; for example, 12 loaded
        // photos give "12张".
        titleTV.setText(gridAdapter.getCount() + "张");
    }
    private void mediaImgList(final int page,int rows,String sort,boolean showLoading,boolean showToast){
        HttpRequestManager.create().teacherAlbumList(context, app.getUserDetail().id, String.valueOf(page), String.valueOf(rows),sort,new NetCallback(context,showLoading,showToast,new NetCallback.CallBack() {
            @Override
            public void netCallback(String resultStr) {
                // The pull header is closed before parsing, so it also closes when the reply is a
                // failure.
                ptrGridview.onRefreshComplete();
                // minePhotos is overwritten by every reply, including one that failed or could not
                // be parsed.
                minePhotos=ParserManager.getInstance().parseMediaImg(resultStr);
                if(minePhotos!=null&&minePhotos.status==1){
                    // Page 0 replaces both attachmentPath and the list. Later pages append only
                    // their list and keep the attachmentPath from page 0.
                    if(page==0){
                        gridAdapter.setData(minePhotos.attachmentPath,minePhotos.list);
                    }else{
                        gridAdapter.addData(minePhotos.list);
                    }
                    showTitle();
                }else{
                    Utils.toast(context, minePhotos!=null&&!StringUtils.isEmpty(minePhotos.message)?minePhotos.message:"获取数据失败");
                }
            }
        }));
    }

    /**
     * Set by startPhotoZoom and read when the crop result comes back.
     */
    File cropImgFile;

    /**
     * img is the absolute path of the cropped local file.
     */
    private void mediaUploadImg(String img,boolean showLoading,boolean showToast){
        HttpRequestManager.create().teacherAddAlbum(context, app.getUserDetail().id, img, new NetCallback(context,showLoading,showToast,new NetCallback.CallBack() {
            @Override
            public void netCallback(String resultStr) {
                BaseEntry entry=ParserManager.getInstance().parseCommon(resultStr);
                if(entry!=null&&entry.status==1){
                    Utils.toast(context, !StringUtils.isEmpty(entry.message) ? entry.message : "上传成功");
                    // Reloads the whole album, so the new photo comes with its id and is in the
                    // list the gallery gets.
                    currentPage=0;
                    mediaImgList(currentPage, 100000, "1", true, true);
                }else{
                    Utils.toast(context, entry!=null&&!StringUtils.isEmpty(entry.message)?entry.message:"请求失败");
                }
            }
        }));
    }

    /**
     * Path of the camera output file, kept in the saved instance state.
     */
    private String path;
    //相册选择图片
    public static final int IMAGE_REQUEST_CODE = 201;
    //拍照上传
    public static final int CAMERA_REQUEST_CODE = 202;
    //裁剪图片
    public static final int CROPPHOTO_REQUEST_CODE = 203;
}
