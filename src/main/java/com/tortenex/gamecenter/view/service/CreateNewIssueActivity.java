/*
 * Lets a user file a feedback issue with a type, a description of up to 250 characters and up to
 * three pictures. initData reads the issue id and type from the intent, builds a progress dialog
 * and binds views. Picked pictures come back through onActivityResult, are compressed by addImage
 * and appear in the first free slot, while the delete buttons call removeImage, which closes the
 * gap. Submitting needs a logged-in user, spreads the stored paths over three parameters, shows
 * the dialog until the server answers and, on success, posts an event and closes the screen.
 */
package com.tortenex.gamecenter.view.service;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.event.IssueCreateSuccessEvent;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.LoginActivity;

import lib.image.compress.CompressListener;
import lib.image.compress.ImageCompressor;

import java.io.File;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class CreateNewIssueActivity extends CommonToolbarActivity {
    @Bind(R.id.sp_type)
    Spinner spType;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.iv_add_img)
    ImageView ivAddImg;
    @Bind(R.id.layout_imgs)
    LinearLayout layoutImgs;
    @Bind(R.id.btn_submit)
    TextView btnSubmit;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;
    @Bind(R.id.iv_img1)
    ImageView ivImg1;
    @Bind(R.id.iv_img2)
    ImageView ivImg2;
    @Bind(R.id.iv_img3)
    ImageView ivImg3;
    @Bind(R.id.iv_img1_del)
    ImageView ivImg1Del;
    @Bind(R.id.layout_img1)
    FrameLayout layoutImg1;
    @Bind(R.id.iv_img2_del)
    ImageView ivImg2Del;
    @Bind(R.id.layout_img2)
    FrameLayout layoutImg2;
    @Bind(R.id.iv_img3_del)
    ImageView ivImg3Del;
    @Bind(R.id.layout_img3)
    FrameLayout layoutImg3;
    private LoadPageManager loadingHelper;
    /**
     * A non-empty qid marks a follow-up to an existing issue, and setupViews then locks the type
     * spinner.
     */
    private String qid = "";
    /**
     * -1 means no issue type was given, so the spinner's default selection is left alone.
     */
    private int qType = -1;
    /**
     * Created in initData before any submit can happen. It is not cancelable, so the user cannot
     * dismiss it while a request is in flight.
     */
    private Dialog progressDialog;

    /**
     * qType is an issue-type index. The spinner shows it one position higher (see setupViews).
     */
    public static Intent newIntent(Context context, String qid, int qType) {
        Intent intent = new Intent(context, CreateNewIssueActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("q_type", qType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_new_issue;
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty in setupViews
        // treats that the same as an empty id.
        qid = getIntent().getStringExtra("qid");
        qType = getIntent().getIntExtra("q_type", -1);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在提交问题反馈，请稍等...");
        progressDialog.setCancelable(false);
        setupViews();
    }

    @Override
    protected void initListener() {

    }

    private void setupViews() {
        // Binding must come first, since the next lines use layoutContent, etContent and spType.
        ButterKnife.bind(this);

        loadingHelper = new LoadPageManager(layoutContent);

        // LengthFilter cuts any input past 250 characters, so the watcher below only warns.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text's length once this change is made (count characters replaced by after
                // ones), so the toast fires whenever an edit reaches the limit.
                if (s.length() - count + after >= 250) {
                    String msg = String.format("问题描述最多支持%d个字符，请尽量用简短的文字来描述您问题！", 250);
                    ToastUtil.showToast(CreateNewIssueActivity.this, msg);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        String[] array = getResources().getStringArray(R.array.issue_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.issue_spinner_nomal_item, R.id.spinner_textview, array);
        adapter.setDropDownViewResource(R.layout.issue_spinner_dropdown_item);
        spType.setAdapter(adapter);
        if (!TextUtils.isEmpty(qid)) {
            // With qType 2 the spinner selects position 3, provided the array has at least 4
            // entries. An out-of-range value leaves the default selection, but the spinner is
            // still disabled.
            if (qType > -1 && (qType + 1) < array.length) {
                spType.setSelection(qType + 1);
            }
            spType.setEnabled(false);
        }
    }

    /**
     * Paths of the compressed pictures in slot order, so index 0 is shown in ivImg1. addImage adds
     * only while fewer than three are held.
     */
    private final Vector<String> selectedImages = new Vector<>();
    /**
     * Set before the request and cleared in both callbacks, so taps on submit while it is true do
     * nothing.
     */
    private boolean submitting = false;

    public void submitIssue() {
        if (!submitting) {
            progressDialog.show();
            submitting = true;
            String image1 = "", image2 = "", image3 = "";
            // With two pictures, image1 and image2 take their paths and image3 stays "", so unused
            // slots go out as empty strings.
            for (int i = 0; i < selectedImages.size(); i++) {
                if (i == 0) {
                    image1 = selectedImages.get(i);
                }
                if (i == 1) {
                    image2 = selectedImages.get(i);
                }
                if (i == 2) {
                    image3 = selectedImages.get(i);
                }
            }

            // The type sent is the spinner position minus one, the reverse of the +1 used in
            // setupViews. Position 3 sends "2" and position 0 sends "-1".
            NetService.getInstance(this).submitIssue(App.getCurrentUser().getUid(), qid, etContent.getText().toString(), (spType.getSelectedItemPosition() - 1) + "", image1, image2, image3, new ResponseCallBack() {
                @Override
                public void handleSuccess(int code, Object data) {
                    submitting = false;
                    progressDialog.dismiss();
                    // Other screens subscribed to IssueCreateSuccessEvent can refresh before this
                    // one finishes.
                    EventBus.getDefault().post(new IssueCreateSuccessEvent());
                    ToastUtil.showToast(CreateNewIssueActivity.this, "提交成功");
                    finish();
                }

                @Override
                public void handleFailure(int code, String message, Throwable t) {
                    submitting = false;
                    progressDialog.dismiss();
                    ToastUtil.showToast(CreateNewIssueActivity.this, message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the one used to launch ImageSelectActivity. The chosen file path
        // comes back in the "picture.result" extra.
        if (2 == requestCode && resultCode == RESULT_OK) {
            addImage(data.getStringExtra("picture.result"));
        }
    }

    /**
     * Removing from the Vector shifts later paths down one index, so the images left are redrawn
     * into the first slots. For example, deleting index 0 of [a, b, c] leaves [b, c], and slot 1
     * then shows b, slot 2 shows c and slot 3 is hidden.
     */
    private void removeImage(int index) {
        switch (index) {
            case 0:
                selectedImages.remove(0);
                break;
            case 1:
                selectedImages.remove(1);
                break;
            case 2:
                selectedImages.remove(2);
                break;
        }
        // A removal always leaves fewer than three pictures, so the add button is shown again.
        ivAddImg.setVisibility(View.VISIBLE);

        switch (selectedImages.size()) {
            case 0:
                layoutImg1.setVisibility(View.GONE);
                layoutImg2.setVisibility(View.GONE);
                layoutImg3.setVisibility(View.GONE);
                break;
            case 1:
                layoutImg1.setVisibility(View.VISIBLE);
                layoutImg2.setVisibility(View.GONE);
                layoutImg3.setVisibility(View.GONE);
                // Glide loads run only while the activity's active flag is set; the slot
                // visibility changes either way.
                if (active)
                    Glide.with(CreateNewIssueActivity.this).load(selectedImages.get(0)).asBitmap().into(ivImg1);
                break;
            case 2:
                layoutImg1.setVisibility(View.VISIBLE);
                layoutImg2.setVisibility(View.VISIBLE);
                layoutImg3.setVisibility(View.GONE);
                if (active) {
                    Glide.with(CreateNewIssueActivity.this).load(selectedImages.get(0)).asBitmap().into(ivImg1);
                    Glide.with(CreateNewIssueActivity.this).load(selectedImages.get(1)).asBitmap().into(ivImg2);
                }
                break;
        }
    }

    // Compresses the picked picture, then shows it in the next free slot
    private synchronized void addImage(String path) {
        // The slot is picked from the list size when compression finishes, not when the picture
        // was chosen. If compression fails, nothing is added and a toast says so.
        ImageCompressor.get(this).setLevel(3)
                .load(new File(path))
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // With three paths already stored no case matches, and the compressed file
                        // is not added.
                        switch (selectedImages.size()) {
                            case 0:
                                selectedImages.add(file.getAbsolutePath());
                                if (active)
                                    Glide.with(CreateNewIssueActivity.this).load(file.getAbsolutePath()).asBitmap().into(ivImg1);
                                layoutImg1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                selectedImages.add(file.getAbsolutePath());
                                if (active)
                                    Glide.with(CreateNewIssueActivity.this).load(file.getAbsolutePath()).asBitmap().into(ivImg2);
                                layoutImg2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                selectedImages.add(file.getAbsolutePath());
                                if (active)
                                    Glide.with(CreateNewIssueActivity.this).load(file.getAbsolutePath()).asBitmap().into(ivImg3);
                                layoutImg3.setVisibility(View.VISIBLE);
                                // The third slot fills the last place, so the add button is hidden
                                // until a picture is removed.
                                ivAddImg.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(CreateNewIssueActivity.this, "图片处理失败，请重新选择");
                    }
                }).launch();
    }

    /**
     * Clicks reach this method through the generated binder, which debounces them.
     */
    @OnClick({R.id.iv_img1_del, R.id.iv_img2_del, R.id.iv_img3_del, R.id.iv_add_img, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img1_del:
                removeImage(0);
                break;
            case R.id.iv_img2_del:
                removeImage(1);
                break;
            case R.id.iv_img3_del:
                removeImage(2);
                break;
            case R.id.iv_add_img:
                startActivityForResult(ImageSelectActivity.createIntent(this), 2);
                break;
            case R.id.btn_submit:
                // When no account is bound, the user gets a toast and the login screen, and
                // nothing is submitted.
                if (!App.isBinded()) {
                    ToastUtil.showToast(this, "您还未登陆");
                    startActivity(LoginActivity.newIntent(this));
                    break;
                }
                submitIssue();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first because a dialog still showing when its activity is
        // destroyed raises a leaked-window error.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
