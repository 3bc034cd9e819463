/*
 * Robolectric tests of a teacher's own profile. They cover the certification screen and the
 * picture it sends, the Mine tab card, cropping and uploading the avatar, and the profile fields
 * edited on their own screens. The test plays the camera and the gallery. takePhoto writes a
 * picture to the path the capture intent asks for, and inGallery makes the content resolver answer
 * a gallery uri with a file path. Both results go back to the screen through receiveResult. open
 * moves from one screen to the one a click starts. returnTo waits for that screen to finish and
 * passes its result back. relogin reads the saved fields back from the server.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.crop.CropImageActivity;
import com.calnotix.pinban.teacher.widget.OneButtonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification, the profile card, the avatar and the profile fields. */
public class ProfileJobsTest extends AppTestCase {

    /**
     * The message of the dialog shown after a certification is sent. acceptDialog compares the
     * dialog's text with it.
     */
    private static final String ACCEPTED = "您认证申请已经受理，我们将在3-5个工作日内完成审核";

    @Test
    public void certificationOnTopOfTheTabsIsAccepted() {
        login(UNCERTIFIED_PHONE);
        // Starting the tabs as an uncertified teacher opens the certification screen on top of
        // them.
        start(TabMainActivity.class);
        QualityCertificationActivity cert = follow(QualityCertificationActivity.class);
        // Reached this way the screen offers skip, while the next test shows it gone when
        // certification is opened from the Mine tab.
        assertEquals(View.VISIBLE, cert.findViewById(R.id.skip).getVisibility());
        // One camera picture in slot img1 is enough for the default tab, and accepting the dialog
        // finishes the screen with RESULT_OK.
        click(cert, R.id.img1);
        clickInDialog(R.id.camera);
        takePhoto(cert);
        click(cert, R.id.title_button);
        acceptDialog();
        assertEquals(Activity.RESULT_OK, shadowOf(cert).getResultCode());
        assertTrue(cert.isFinishing());
        TabMineActivity mine = start(TabMineActivity.class);
        // A fresh Mine tab shows the pending-review status once the server has the request.
        waitFor(() -> "认证审核中".equals(text(mine, R.id.certification)));
    }

    @Test
    public void certificationChecksTheMissingPictureOfEachTab() {
        TabMineActivity mine = mine(UNCERTIFIED_PHONE);
        // The money button stays disabled until the teacher is certified.
        assertFalse(mine.findViewById(R.id.money).isEnabled());
        assertEquals("未认证，请点击认证", text(mine, R.id.certification));
        click(mine, R.id.certification);
        QualityCertificationActivity cert = follow(QualityCertificationActivity.class);
        assertEquals(View.GONE, cert.findViewById(R.id.skip).getVisibility());
        // The default tab, R.id.two and R.id.three each refuse to submit without their own
        // picture, and each shows its own toast.
        click(cert, R.id.title_button);
        assertEquals("请上传研究生证明材料", ShadowToast.getTextOfLatestToast());
        click(cert, R.id.two);
        click(cert, R.id.title_button);
        assertEquals("请上传大学生证明材料", ShadowToast.getTextOfLatestToast());
        click(cert, R.id.three);
        click(cert, R.id.title_button);
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());
        // the ID card from the gallery, the other proof from the camera: both are merged and sent
        click(cert, R.id.img3);
        clickInDialog(R.id.photo);
        Uri item = Uri.parse("content://gallery/images/7");
        final String path = picture("id.jpg", 320, 200).getPath();
        // The cursor has to be set before the result arrives, so the screen can resolve the uri to
        // the file.
        inGallery(cert, item, path);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        click(cert, R.id.title_button);
        // With only the ID card in img3, tab three still wants the other proof in img4.
        assertEquals("请上传有效证明材料", ShadowToast.getTextOfLatestToast());
        click(cert, R.id.img4);
        clickInDialog(R.id.camera);
        takePhoto(cert);
        click(cert, R.id.title_button);
        acceptDialog();
    }

    @Test
    public void cancelledCaptureKeepsTheSlotsPicture() {
        login(UNCERTIFIED_PHONE);
        QualityCertificationActivity cert = start(QualityCertificationActivity.class);
        click(cert, R.id.img1);
        clickInDialog(R.id.camera);
        takePhoto(cert);
        click(cert, R.id.img1);
        clickInDialog(R.id.camera);
        // Cancelled with no data and no file written at the capture path, yet the submit below
        // still goes through, so img1 keeps its first photo.
        shadowOf(cert).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        click(cert, R.id.title_button);
        acceptDialog();
    }

    @Test
    public void rebuiltCertificationScreenMergesTheReplacedPicture() throws Exception {
        login(UNCERTIFIED_PHONE);
        // An ActivityController is used so the screen can be rebuilt in the middle of the test.
        ActivityController<QualityCertificationActivity> screen = Robolectric.buildActivity(QualityCertificationActivity.class).setup();
        click(screen.get(), R.id.three);
        click(screen.get(), R.id.img3);
        clickInDialog(R.id.camera);
        takePhoto(screen.get());
        click(screen.get(), R.id.img4);
        clickInDialog(R.id.camera);
        takePhoto(screen.get());
        // the other proof is picked again from the gallery, and the screen is rebuilt meanwhile
        click(screen.get(), R.id.img4);
        clickInDialog(R.id.photo);
        Intent pick = nextStarted();
        // The rebuild falls between the pick intent and its result. The result therefore reaches
        // the new instance, which must still hold img3's camera picture.
        screen.recreate();
        final String path = picture("proof.jpg", 240, 100).getPath();
        Uri item = Uri.parse("content://gallery/images/8");
        inGallery(screen.get(), item, path);
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        click(screen.get(), R.id.title_button);
        acceptDialog();
        // the ID card (320 high) above the new proof (100 high)
        File[] sent = new File(server.getFilesDir(), "attestation").listFiles();
        // The stacked heights give 320 + 100 = 420 for the new proof. Keeping the first camera
        // proof (320 high) would have given 640.
        assertEquals(420, ImageIO.read(sent[0]).getHeight());
    }

    @Test
    public void mineCardShowsNameAvatarAndBadgeByType() {
        // A certified teacher sees the name, the type badge and an enabled money button.
        TabMineActivity mine = mine(CERTIFIED_PHONE);
        assertEquals("张老师", text(mine, R.id.user_name));
        assertEquals("大学生家教", text(mine, R.id.certification));
        assertTrue(mine.findViewById(R.id.money).isEnabled());
        final ImageView head = mine.findViewById(R.id.user_head);
        // the picture the server keeps replaces the default head
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

        // An organization's card hides user_info (INVISIBLE, so its space is kept) and
        // certification (GONE). Its head has no click listener, so the avatar can't be changed
        // from here.
        TabMineActivity org = mine(ORGANIZATION_PHONE);
        assertEquals("启明培训机构", text(org, R.id.user_name));
        assertEquals(View.INVISIBLE, org.findViewById(R.id.user_info).getVisibility());
        assertEquals(View.GONE, org.findViewById(R.id.certification).getVisibility());
        assertFalse(org.findViewById(R.id.user_head).hasOnClickListeners());
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        TabMineActivity mine = mine(CERTIFIED_PHONE);
        click(mine, R.id.user_head);
        clickInDialog(R.id.photo);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with a 640 by 480 file uri, and the Mine tab then starts the crop
        // screen.
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("a.jpg", 640, 480))));
        // The crop screen is built from the intent the Mine tab starts next.
        CropImageActivity crop = start(CropImageActivity.class, nextStarted());
        click(crop, R.id.ok);
        returnTo(mine, crop);
        waitForToast("头像修改成功");
        String head = MyApp.getInstance().getUserDetail().head_url;
        // The URL differs from the server's earlier "head/12.jpg", so a new file was stored.
        assertFalse("head/12.jpg".equals(head));
        // head_url is read as a path under the test server's files directory. The stored upload is
        // 300 by 300, while the picked picture was 640 by 480.
        BufferedImage sent = ImageIO.read(new File(server.getFilesDir(), head));
        assertEquals(300, sent.getWidth());
        assertEquals(300, sent.getHeight());
        // the square picture replaces the 16:9 one the server had
        final ImageView shown = mine.findViewById(R.id.user_head);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void editedNameShowsOnProfileAndMineTab() {
        TabMineActivity mine = mine(CERTIFIED_PHONE);
        MineInfoActivity info = open(mine, R.id.user_info, MineInfoActivity.class);
        MineInfoEditActivity edit = open(info, R.id.teacher_name_row, MineInfoEditActivity.class);
        // The edit field opens with the current name in it.
        assertEquals("张老师", text(edit, R.id.edit_content));
        type(edit, R.id.edit_content, "张明");
        pause(1000); // a tap within a second of the app's last counted tap is dropped
        click(edit, R.id.title_button_no_bg);
        returnTo(info, edit);
        assertEquals("张明", text(info, R.id.teacher_name));
        // Going back from the info screen hands its result to the Mine tab, which then shows the
        // new name.
        info.onBackPressed();
        returnTo(mine, info);
        assertEquals("张明", text(mine, R.id.user_name));
        // The name is read back after a fresh login, so it was saved on the server.
        assertEquals("张明", relogin().nick_name);
    }

    @Test
    public void chosenTeachingYearsShowAsTheirRange() {
        MineInfoActivity info = open(mine(CERTIFIED_PHONE), R.id.user_info, MineInfoActivity.class);
        // The shown text is a range worked out from the stored number.
        assertEquals("3~5年", text(info, R.id.age));
        MineInfoAgeActivity age = open(info, R.id.age_row, MineInfoAgeActivity.class);
        pause(1000); // a tap within a second of the app's last counted tap is dropped
        // Option four is stored as teacher_num "6" and shown as "6~10年", so the server keeps the
        // lower bound of the range.
        click(age, R.id.four);
        returnTo(info, age);
        assertEquals("6~10年", text(info, R.id.age));
        assertEquals("6", relogin().teacher_num);
    }

    @Test
    public void chosenEducationShows() {
        MineInfoActivity info = open(mine(CERTIFIED_PHONE), R.id.user_info, MineInfoActivity.class);
        assertEquals("本科", text(info, R.id.education));
        MineInfoEducationActivity education = open(info, R.id.education_row, MineInfoEducationActivity.class);
        pause(1000); // a tap within a second of the app's last counted tap is dropped
        // Option four is stored and shown as the same text.
        click(education, R.id.four);
        returnTo(info, education);
        assertEquals("博士及以上", text(info, R.id.education));
        assertEquals("博士及以上", relogin().education);
    }

    @Test
    public void signatureKeepsTwentyCharacters() {
        MineInfoActivity info = open(mine(CERTIFIED_PHONE), R.id.user_info, MineInfoActivity.class);
        MineInfoDescEditActivity sign = open(info, R.id.sign_row, MineInfoDescEditActivity.class);
        // The counter shows how many characters of the 20 are left after the current signature.
        assertEquals("还可以输入12字", text(sign, R.id.watchWords));
        // 24 characters are typed. Only the first 20 stay and the counter drops to 0.
        type(sign, R.id.edit_content, "一二三四五六七八九十一二三四五六七八九十多出的字");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text(sign, R.id.edit_content));
        assertEquals("还可以输入0字", text(sign, R.id.watchWords));
        pause(1000); // a tap within a second of the app's last counted tap is dropped
        click(sign, R.id.title_button_no_bg);
        returnTo(info, sign);
        // The 20 kept characters show on the info screen and come back from the server unchanged.
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text(info, R.id.sign));
        assertEquals("一二三四五六七八九十一二三四五六七八九十", relogin().signature);
    }

    /** The gallery item at uri, as the content resolver answers the screen: its DATA column holds path. */
    private static void inGallery(Activity screen, Uri uri, final String path) {
        // One fake row stands in for the item. moveToFirst always finds it, and close does
        // nothing.
        shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            // Any column name maps to index 0, and getString returns path for any index. Whatever
            // column the screen asks for therefore yields the file path.
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * Logs in and starts the Mine tab without waiting for its data to load.
     */
    private TabMineActivity mine(String phone) {
        login(phone);
        return start(TabMineActivity.class);
    }

    /** Logs in again: the user as the server now has it. */
    private com.calnotix.pinban.teacher.net.mode.UserDetail relogin() {
        // Always logs in as the certified teacher, so it only reads back edits made to that
        // account.
        login(CERTIFIED_PHONE);
        return MyApp.getInstance().getUserDetail();
    }

    /**
     * Clicks the view and returns the screen that the click started.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return follow(cls);
    }

    /** Waits until the screen closes and hands its result to the screen that opened it. */
    private void returnTo(Activity caller, final Activity screen) {
        // The screen has to finish before its result is passed back to the caller.
        waitFor(() -> screen.isFinishing());
        back(caller, screen);
    }

    /** Plays the camera: writes a picture where the app asked for it and returns RESULT_OK. */
    private void takePhoto(Activity activity) {
        // The capture intent must be the next one started, so the photo slot's dialog has to be
        // tapped just before this call.
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is 240 by 320, which is the 320 the rebuilt-screen test counts for a camera
        // picture.
        picture(new File(out.getPath()), 240, 320);
        // The result carries no data, so the screen has to read the picture from the EXTRA_OUTPUT
        // path it chose.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    private void acceptDialog() {
        // Waits for the OneButtonDialog, checks its message against ACCEPTED and taps its right
        // button. The tests' RESULT_OK and finishing checks come after this tap.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ACCEPTED, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        clickInDialog(R.id.right_btn);
    }
}
