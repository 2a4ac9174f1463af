/*
 * Files a customer-service issue with two pictures and checks what was stored. Two PNGs are
 * written to temporary files and listed in Gallery, whose content provider is registered under the
 * MediaStore authority so that ImageSelectActivity lists them. Each pick goes back to
 * CreateNewIssueActivity as the selector's result. After the submit, the test fetches the newest
 * issue through Issues and compares its type, its text and its image count.
 */
package com.tortenex.gamecenter.view.service;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.TestSupport.Gallery;
import com.tortenex.gamecenter.bean.IssueDetailBean;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateNewIssueActivityTest {

    @Test
    public void anIssueWithTwoGalleryPicturesIsFiledWithItsTypeAndImages() throws Exception {
        TestSupport.logIn();
        // Gallery.paths is static, so it is cleared first to leave only this test's two pictures.
        Gallery.paths.clear();
        for (int colour : new int[]{0xff5a3c, 0x2d8cf0}) {
            File file = File.createTempFile("picture", ".png");
            BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            // Each picture gets a different first pixel, so the two files differ.
            picture.setRGB(0, 0, colour);
            ImageIO.write(picture, "png", file);
            Gallery.paths.add(file.getPath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        CreateNewIssueActivity activity = Robolectric.buildActivity(CreateNewIssueActivity.class,
                CreateNewIssueActivity.newIntent(RuntimeEnvironment.getApplication(), "", -1)).setup().get();
        addPicture(activity, 0);
        // Each added picture shows the next image slot; after two pictures the third slot is still
        // gone.
        waitUntil(() -> activity.findViewById(R.id.layout_img1).getVisibility() == View.VISIBLE);
        addPicture(activity, 1);
        waitUntil(() -> activity.findViewById(R.id.layout_img2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_img3).getVisibility());

        // Position 2 is the type 1 (充值问题).
        ((Spinner) activity.findViewById(R.id.sp_type)).setSelection(2);
        ((EditText) activity.findViewById(R.id.et_content)).setText("充值后平台币没有到账");
        activity.findViewById(R.id.btn_submit).performClick();
        // The activity finishes once the issue is accepted, and the success toast is checked after
        // that.
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        IssueDetailBean issue = Issues.detail(activity, Issues.newest(activity).getQid());
        assertEquals(1, issue.getQ_type());
        IssueDetailBean.QuestionContentArrBean asked = issue.getQuestion_content_arr().get(0);
        assertEquals("充值后平台币没有到账", asked.getContent());
        assertEquals(2, asked.getImgs().size());
        assertEquals(2, issue.getQuestion_content_arr().get(1).getType());
    }

    /**
     * Picks the picture at index in ImageSelectActivity's gallery.
     */
    private static void addPicture(CreateNewIssueActivity activity, int index) throws Exception {
        activity.findViewById(R.id.iv_add_img).performClick();
        // getNextStartedActivityForResult returns the request intent, which receiveResult later
        // needs to deliver the pick back.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageSelectActivity selector = Robolectric.buildActivity(ImageSelectActivity.class, select).setup().get();
        RecyclerView gallery = (RecyclerView) selector.findViewById(R.id.recycler_view);
        // The selector's grid is complete when it has one child per gallery path.
        waitUntil(() -> gallery.getChildCount() == Gallery.paths.size());
        gallery.getChildAt(index).performClick();
        // A single tap picks the picture and finishes the selector, with no confirm step.
        assertTrue(selector.isFinishing());
        shadowOf(activity).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }
}
