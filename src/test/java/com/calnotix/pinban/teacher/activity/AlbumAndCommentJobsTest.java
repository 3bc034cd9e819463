/*
 * Robolectric tests for the teacher's photo album, the full-screen photo gallery, the evaluations
 * list, feedback and the about screen, all run against the test server. The album title shows the
 * photo count as "N张", and teacher 12 begins with two photos. `addPhotos` seeds the server through
 * the app's own HTTP client before a screen is opened, and `openAlbum` waits until the title shows
 * the expected count. When the gallery closes, its result is handed back by hand with
 * `receiveResult`, and the album then reloads its whole list. Adding a photo goes through
 * `pickAndCrop`, which forwards each activity result in the order the app asks for them.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.crop.CropImageActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumAndCommentJobsTest extends AppTestCase {

    /** Uploads n photos for teacher 12 through the app's client. */
    private void addPhotos(int n) {
        // The one-element array lets the lambda count finished callbacks, and `waitFor` holds
        // until all n uploads have answered, whatever order they finish in.
        final int[] done = {0};
        // Each upload uses the same generated 64×48 picture file.
        String path = picture("pick.jpg", 64, 48).getAbsolutePath();
        for (int i = 0; i < n; i++) {
            HttpRequestManager.create().teacherAddAlbum(app(), "12", path, new NetCallback(app(), false, false, r -> done[0]++));
        }
        waitFor(() -> done[0] == n);
    }

    /**
     * `count` is the exact title text to wait for, for example "2张" for the starting two photos,
     * or "12张" after `addPhotos(10)`.
     */
    private MinePhotosActivity openAlbum(String count) {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.mine_photo);
        MinePhotosActivity album = follow(MinePhotosActivity.class);
        waitFor(() -> count.equals(text(album, R.id.title)));
        return album;
    }

    private static GridView grid(MinePhotosActivity album) {
        // R.id.gridview is the pull-to-refresh wrapper; the GridView with the adapter is its
        // refreshable view.
        return (GridView) ((PullToRefreshBase<?>) album.findViewById(R.id.gridview)).getRefreshableView();
    }

    /** Taps a photo of the album and starts the full-screen gallery it asks for. */
    private MinePhotosGellaryActivity openPhoto(MinePhotosActivity album, int position) {
        // The click passes no view, only the adapter position; the gallery's 1-based title follows
        // from it, so position 1 shows "2/12".
        grid(album).performItemClick(null, position, 0);
        return follow(MinePhotosGellaryActivity.class);
    }

    /** Deletes the shown photo with the gallery's delete button and its confirmation. */
    private void deleteShown(MinePhotosGellaryActivity gallery) {
        click(gallery, R.id.btn_del);
        clickInDialog(R.id.ok_btn);
    }

    @Test
    public void myAlbumShowsPhotosAndPullReloads() {
        MinePhotosActivity album = openAlbum("2张");
        assertEquals("添加", text(album, R.id.title_button));
        assertEquals(2, grid(album).getAdapter().getCount());
        addPhotos(1);
        // `false` pulls from the start, which reloads the album; the evaluations test below pulls
        // with `true` to load the next page.
        drag(album.findViewById(R.id.gridview), false);
        waitFor(() -> "3张".equals(text(album, R.id.title)));
    }

    /** Adds a photo as the user does: 添加, 相册, a picked picture, the crop screen's button; the crop intent is returned. */
    private Intent pickAndCrop(MinePhotosActivity album, int button) {
        click(album, R.id.title_button);
        Dialog source = ShadowDialog.getLatestDialog();
        assertEquals("图片来源", ((TextView) source.findViewById(R.id.title)).getText().toString());
        source.findViewById(R.id.photo).performClick();
        // The app first asks for a picture with ACTION_PICK; answering it with a file URI makes it
        // start the crop screen next.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.jpg", 64, 48))));
        Intent cropIntent = nextStarted();
        // The crop screen is started with the app's own crop intent, so it reads the extras the
        // album put there.
        CropImageActivity crop = start(CropImageActivity.class, cropIntent);
        click(crop, button);
        // The crop's result code is passed back with no data; R.id.ok leads to an upload, while
        // R.id.cancel, as a later test shows, uploads nothing.
        shadowOf(album).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        return cropIntent;
    }

    @Test
    public void addPhotoPickedAndCropped() {
        MinePhotosActivity album = openAlbum("2张");
        Intent cropIntent = pickAndCrop(album, R.id.ok);
        // The output path comes from the crop intent's EXTRA_OUTPUT.
        Bitmap out = BitmapFactory.decodeFile(((Uri) cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(cropIntent.getIntExtra("outputX", 0), out.getWidth());
        // The height is the width times 0.5625, cut to an int; a 640-pixel width would give 360.
        assertEquals((int) (out.getWidth() * 0.5625f), out.getHeight());
        waitForToast("上传成功");
        waitFor(() -> "3张".equals(text(album, R.id.title)));

        // the new photo (newest first) is in what the gallery gets and can be deleted there
        MinePhotosGellaryActivity gallery = openPhoto(album, 0);
        MinePhotos photos = (MinePhotos) gallery.getIntent().getSerializableExtra("photos");
        assertEquals(3, photos.list.size());
        for (MediaInfo photo : photos.list) {
            // Every photo handed to the gallery must carry an id, since deleting works on that id.
            assertNotNull(photo.id);
        }
        assertEquals("1/3", text(gallery, R.id.title));
        deleteShown(gallery);
        waitForToast("删除成功");
        // Deleting the first of three leaves the first page shown, now "1/2".
        assertEquals("1/2", text(gallery, R.id.title));
        click(gallery, R.id.title_back);
        // Leaving the gallery after a deletion reports RESULT_OK; delivering that result to the
        // album makes it reload, and the title drops to "2张".
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(album).receiveResult(gallery.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "2张".equals(text(album, R.id.title)));
    }

    @Test
    public void viewPhotoFullScreenAndDeleteIt() {
        // Ten more photos on top of the starting two give the "12张" waited for below.
        addPhotos(10);
        MinePhotosActivity album = openAlbum("12张");
        MinePhotosGellaryActivity gallery = openPhoto(album, 1);
        assertEquals("2/12", text(gallery, R.id.title));
        click(gallery, R.id.btn_next);
        assertEquals("3/12", text(gallery, R.id.title));
        click(gallery, R.id.btn_pre);
        click(gallery, R.id.btn_pre);
        assertEquals("1/12", text(gallery, R.id.title));
        // On the first page the previous button is disabled.
        assertFalse(gallery.findViewById(R.id.btn_pre).isEnabled());
        // The first page's image view is polled until its bitmap has loaded, before the page moves
        // on.
        ImageView page = (ImageView) ((ViewPager) gallery.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.imageView);
        waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        click(gallery, R.id.btn_next);
        deleteShown(gallery);
        waitForToast("删除成功");
        // Deleting "2/12" shows the page before it, now "1/11".
        assertEquals("1/11", text(gallery, R.id.title));
        gallery.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // the album reloads whole
        shadowOf(album).receiveResult(gallery.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "11张".equals(text(album, R.id.title)));
        assertEquals(11, grid(album).getAdapter().getCount());
    }

    @Test
    public void galleryDeleteRules() {
        addPhotos(1);
        MinePhotosActivity album = openAlbum("3张");
        MinePhotosGellaryActivity gallery = openPhoto(album, 2);
        // a photo already gone on the server is refused and stays
        boolean[] gone = {false};
        // The photo shown at "3/3" is deleted directly through the client, so the gallery still
        // lists it and its own delete is refused.
        HttpRequestManager.create().teacherDelAlbum(app(), "12", "51", new NetCallback(app(), false, false, r -> gone[0] = true));
        waitFor(() -> gone[0]);
        deleteShown(gallery);
        waitForToast("照片不存在");
        // After the refusal the gallery keeps its list, so the title stays "3/3".
        assertEquals("3/3", text(gallery, R.id.title));
        // after a page other than the first, the page before it shows
        click(gallery, R.id.btn_pre);
        deleteShown(gallery);
        waitForToast("删除成功");
        // From "2/3", a successful delete shows the page before it, "1/2".
        assertEquals("1/2", text(gallery, R.id.title));
        gallery.onBackPressed();
        shadowOf(album).receiveResult(gallery.getIntent(), Activity.RESULT_OK, null);
        // Of the three photos, one went through the client and one through the gallery, so one
        // remains.
        waitFor(() -> "1张".equals(text(album, R.id.title)));
        // deleting the last photo closes the gallery with a result
        gallery = openPhoto(album, 0);
        deleteShown(gallery);
        // Deleting the only photo closes the gallery without a tap on back.
        waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(album).receiveResult(gallery.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "0张".equals(text(album, R.id.title)));
        // a cancelled crop uploads nothing; into the empty album a photo goes where the gallery finds it
        pickAndCrop(album, R.id.cancel);
        // A cancelled crop leaves the count unchanged at once, with nothing to wait for.
        assertEquals("0张", text(album, R.id.title));
        pickAndCrop(album, R.id.ok);
        waitFor(() -> "1张".equals(text(album, R.id.title)));
        gallery = openPhoto(album, 0);
        assertEquals("1/1", text(gallery, R.id.title));
        // A photo added to an empty album still carries the id the gallery needs.
        assertNotNull(((MinePhotos) gallery.getIntent().getSerializableExtra("photos")).list.get(0).id);
    }

    @Test
    public void evaluationsPageAndShowPhotoFullScreen() {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.comment);
        MineCommentActivity comments = follow(MineCommentActivity.class);
        // The first page holds ten evaluations.
        waitFor(() -> rows(list(comments)) == 10);
        assertEquals("评价", text(comments, R.id.title));
        assertEquals("孙家长", rowText(list(comments), 0, R.id.from));
        assertEquals("时间安排合理", rowText(list(comments), 0, R.id.content));
        assertEquals("李家长", rowText(list(comments), 2, R.id.from));
        assertEquals("4", rowText(list(comments), 2, R.id.score_c));
        PullToRefreshListView ptr = (PullToRefreshListView) comments.findViewById(R.id.listview);
        // While more pages remain, both pulling down and pulling up are allowed.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        // the comment's photo, then full screen at the same address
        ListView l = list(comments);
        // The list's child index is the header count plus adapter position 2, minus the first
        // visible position.
        GridView photos = (GridView) l.getChildAt(l.getHeaderViewsCount() + 2 - l.getFirstVisiblePosition()).findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, photos.getVisibility());
        ImageView thumb = (ImageView) photos.getChildAt(0).findViewById(R.id.img);
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        // Tapping the photo adds a fragment tagged "images", and `idle` runs the pending
        // transaction.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        idle();
        Fragment images = comments.getSupportFragmentManager().findFragmentByTag("images");
        assertNotNull(images);
        ImageView big = (ImageView) ((ViewPager) images.getView().findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.imageView);
        waitFor(() -> big.getDrawable() instanceof BitmapDrawable);
        // Back removes the "images" fragment and keeps the evaluations screen open.
        comments.onBackPressed();
        idle();
        assertNull(comments.getSupportFragmentManager().findFragmentByTag("images"));

        // the last page, then no more pulling up
        drag(ptr, true);
        waitFor(() -> rows(list(comments)) == 11);
        assertEquals("卫家长", rowText(list(comments), 10, R.id.from));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
    }

    @Test
    public void sendFeedback() {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.mine_feedback);
        MineFeedbackActivity feedback = follow(MineFeedbackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.title));
        click(feedback, R.id.title_button_no_bg);
        // Empty feedback is refused locally, and the screen stays open.
        waitForToast("请输入您的宝贵意见");
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.content, "希望增加课表导出");
        pause(1000); // a tap within a second of the app's last counted tap is dropped
        click(feedback, R.id.title_button_no_bg);
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsVersion() {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.mine_about);
        MineAboutActivity about = follow(MineAboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title));
        // The about screen shows the version as "V1.0".
        assertEquals("V1.0", text(about, R.id.version));
    }
}
