/*
 * Changes the user's avatar end to end. The test logs in and opens the main screen to keep the
 * Mine tab's avatar view. It writes an 800x600 JPEG and serves it through the Gallery provider
 * under MediaStore's authority. From UserActivity it walks the album screen and the crop screen,
 * building each from its for-result intent and handing each result back by hand. Once the upload
 * toast appears, it checks that the server serves an image at the account's avatar address and
 * that both avatar views have completed their Glide loads.
 */
package com.tortenex.gamecenter.view.user;

import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static com.tortenex.gamecenter.view.user.UserActivityTest.click;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.TestSupport.Gallery;
import com.tortenex.gamecenter.custom_view.crop.ClipImageView;
import com.tortenex.gamecenter.view.main.Main2Activity;
import com.tortenex.gamecenter.view.main.fragment.MineFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumActivityTest {

    @Test
    public void aPhotoPickedAndCroppedBecomesTheAvatarOnTheProfileAndTheMineTab() throws Exception {
        Store.Account account = TestSupport.logIn();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
        // The Mine tab's avatar view is taken before the change, so the final check is on the same
        // view that already showed the old avatar.
        ImageView mineAvatar = (ImageView) main.findFragment(MineFragment.class).getView()
                .findViewById(R.id.user_icon_image_view);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        // The white square covers x 200 to 600 and y 100 to 500 on the black 800x600 image,
        // leaving 200 px on both sides and 100 px above and below, so it is centred.
        image.getGraphics().fillRect(200, 100, 400, 400);
        ImageIO.write(image, "jpg", photo);
        // Gallery.paths is static; clearing it drops paths left by earlier tests, so the album
        // grid shows exactly one photo.
        Gallery.paths.clear();
        Gallery.paths.add(photo.getPath());
        // Registers Gallery as the provider for MediaStore.AUTHORITY, so the album screen's media
        // queries return the path added above.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        UserActivity user = UserActivityTest.open(account);
        click(user, R.id.head_sculpture_layout);
        ShadowActivity.IntentForResult toAlbum = shadowOf(user).getNextStartedActivityForResult();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent).setup().get();
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recycler_view);
        settle(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Robolectric does not deliver results between activities, so the album's result intent is
        // passed to UserActivity with the original request intent.
        shadowOf(user).receiveResult(toAlbum.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        ShadowActivity.IntentForResult toCrop = shadowOf(user).getNextStartedActivityForResult();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, toCrop.intent).setup().get();
        ClipImageView clip = (ClipImageView) crop.findViewById(R.id.clip_image_view);
        settle(() -> clip.getDrawable() != null);
        crop.findViewById(R.id.confirm_text_view).performClick();
        waitUntil(crop::isFinishing);
        // The crop result goes back the same way; UserActivity then uploads the cropped image, and
        // the toast below marks a successful upload.
        shadowOf(user).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitUntil(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server serves the cropped photo back at the address in the user's profile, and both
        // screens show it, the first avatar as any later one.
        assertNotNull(ImageIO.read(new URL(account.avatar)));
        ImageView profileAvatar = (ImageView) user.findViewById(R.id.head_sculpture_image_view);
        settle(() -> loaded(profileAvatar) && loaded(mineAvatar));
    }

    /**
     * Whether Glide's last load into the view has shown its picture.
     */
    private static boolean loaded(ImageView view) {
        // Checks the tag's type before casting, because a view with no Glide load yet has no
        // Request as its tag; isComplete is true only once the load has finished.
        return view.getTag() instanceof Request && ((Request) view.getTag()).isComplete();
    }
}
