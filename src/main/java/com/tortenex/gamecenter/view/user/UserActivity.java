/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, id, account name,
 * password and phone. loadUserInfo fetches the profile by the current uid into userInfo and fills
 * the rows, while a LoadPageManager switches the screen between loading, error-with-retry and
 * content. Row taps start editor screens under request codes 0 to 4, and onActivityResult writes
 * their results back into the text views or starts an avatar crop and upload. Nickname, gender and
 * account edits stay on screen until saveUserInfo compares them with userInfo and sends a single
 * profile update. isUsernameInit gates the account, password and phone rows.
 */
package com.tortenex.gamecenter.view.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.event.UserInfoChangedEvent;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.MotifyAccountActivity;
import com.tortenex.gamecenter.view.login.MotifyNickNameActivity;
import com.tortenex.gamecenter.view.login.MotifyPwActivity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.UserInfoBean;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.io.File;

/**
 * 用户信息
 */
public class UserActivity extends CommonToolbarActivity {
    /**
     * Tapping this text runs saveUserInfo through onClick.
     */
    @Bind(R.id.save_text_view)
    TextView saveTextView;
    //头像layout
    @Bind(R.id.head_sculpture_layout)
    RelativeLayout mHeadSculptureLayout;
    //头像imageView
    @Bind(R.id.head_sculpture_image_view)
    ImageView mHeadSculptureImageView;


    /**
     * Container that LoadPageManager switches between the loading view, the error view and the
     * normal content.
     */
    @Bind(R.id.layout_load_view)
    LinearLayout layoutLoadView;

    //昵称layout
    @Bind(R.id.nickname_layout)
    RelativeLayout mNicknameLayout;
    //昵称textView
    @Bind(R.id.nickname_text_view)
    TextView mNicknameTextView;

    //性别layout
    @Bind(R.id.gender_layout)
    RelativeLayout mGenderLayout;
    //性别textView
    @Bind(R.id.gender_text_view)
    TextView mGenderTextView;

    //用户id layout
    @Bind(R.id.qiguoid_layout)
    RelativeLayout qiguoidLayout;
    //用户id textView
    @Bind(R.id.qiguoid_text_view)
    TextView qiguoidTextView;

    //账号layout
    @Bind(R.id.account_layout)
    RelativeLayout accountLayout;
    //账号textView
    @Bind(R.id.account_text_view)
    TextView accountTextView;

    //修改密码layout
    @Bind(R.id.motifyPw_layout)
    RelativeLayout motifyPwLayout;
    //修改密码textView
    @Bind(R.id.motifyPw_text_view)
    TextView motifyPwTextView;

    //手机layout
    @Bind(R.id.cellPhone_layout)
    RelativeLayout cellPhoneLayout;
    //手机号码textView
    @Bind(R.id.cellPhone_text_view)
    TextView cellPhoneTextView;

    /**
     * Last profile returned by the server; null until the first fetch succeeds. It is the baseline
     * saveUserInfo compares against, and it supplies the phone number for the unbind screen.
     */
    private UserInfoBean userInfo;

    /**
     * Localized gender labels; maleText is compared with the fetched gender to preselect a row in
     * the gender dialog.
     */
    private String maleText;
    private String femaleText;

    /**
     * Set once the account name exists; afterwards the account row is locked, and the password and
     * phone rows open their own screens instead of account setup.
     */
    private boolean isUsernameInit = false;

    private LoadPageManager loadingView;


    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, UserActivity.class);
    }

    @Override
    protected void initStrings() {
        maleText = getString(R.string.male);
        femaleText = getString(R.string.female);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come before the LoadPageManager is built, because layoutLoadView stays
        // null until bind runs.
        ButterKnife.bind(this);
        loadingView = new LoadPageManager(layoutLoadView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void loadUserInfo() {
        // The loading view stays up until bindUserInfo calls restore. On either failure path it
        // becomes an error view whose retry calls this method again with the current user's uid.
        loadingView.showLoading();
        RemoteService.getInstance(this).fetchUserInfo(new KResponse() {
            // Not a callback override; it is reached only through onSuccess below, which casts the
            // result to UserInfoBean.
            public void bindUserInfo(UserInfoBean data) {
                userInfo = data;
                // The avatar load is skipped when isActive is false, but the text rows are still
                // filled.
                if (isActive) {
                    Glide.with(UserActivity.this)
                            .load(userInfo.getAvatar())
                            .signature(new StringSignature(AppPreferences.getInstance(UserActivity.this).getAvatarTag()))
                            .into(mHeadSculptureImageView);
                }

                //赋值
                mNicknameTextView.setText(data.getUsernick());
                mGenderTextView.setText(data.getGender());
                String cellphoneStr = data.getCellphone();
                // Masks the middle of an 11-digit run, for example 12345678901 becomes
                // 123****8901; a string with no such run is shown unchanged.
                String cellphone = cellphoneStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                cellPhoneTextView.setText(cellphone);
                qiguoidTextView.setText(data.getQiguoid());
                accountTextView.setText(data.getUsername());

                // parseBoolean yields true only for the text "true" in any letter case, so a null
                // or any other value leaves the account row editable.
                isUsernameInit = Boolean.parseBoolean(userInfo.getIs_username_init());
                if (isUsernameInit) {
                    // With an account name set, the row loses its indicator icon and stops
                    // accepting taps, matching the early break in onClick.
                    accountTextView.setCompoundDrawables(null, null, null, null);
                    accountLayout.setClickable(false);
                }
                // restore is called only after all rows are filled, so the content never appears
                // half empty.
                loadingView.restore();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(UserActivity.this, R.string.toast_user_info_error);
                loadingView.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserInfo();
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                // The server result must be a UserInfoBean here; any other type throws in this
                // cast.
                bindUserInfo((UserInfoBean) result);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(UserActivity.this, message);
                loadingView.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserInfo();
                    }
                });
            }
        }, App.getCurrentUser().getUid());
    }

    //弹出选择性别Dialog
    private void showGenderDialog() {
        // The single-choice list is built by hand and placed in the dialog with setView, so the
        // choice is read from the list itself when the dialog closes.
        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, new String[]{
                "男", "女"
        }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row keeps the platform single-choice layout but has its text size forced to
                // 16sp.
                View view = super.getView(position, convertView, parent);
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                return view;
            }
        });

        // Any gender other than maleText, including an empty one, preselects the second row.
        if (userInfo.getGender().equals(maleText)) {
            listView.setItemChecked(0, true);
        } else {
            listView.setItemChecked(1, true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(listView).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including back or an outside tap, and copies the
                // checked row into the text view. Nothing is sent to the server until
                // saveUserInfo.
                int which = listView.getCheckedItemPosition();
                if (which == 0) {
                    mGenderTextView.setText(R.string.male);
                } else if (which == 1) {
                    mGenderTextView.setText(R.string.female);
                }
            }
        }).create().show();
    }

    //保存修改后的用户信息
    public void saveUserInfo() {
        // The three edited values are read back from the text views, because that is where every
        // editor result and dialog choice is written.
        String account = accountTextView.getText().toString();
        String nickname = mNicknameTextView.getText().toString();
        String gender = mGenderTextView.getText().toString();
        // An empty nickname shows a reminder and keeps the screen open; nothing is saved and the
        // activity does not finish.
        if (nickname.equals("")) {
            ToastUtil.showToast(this, "还没填写昵称喔");
        } else {
            // When the profile never loaded or the account text is blank, the update is skipped
            // but the screen still closes.
            if (userInfo != null && !TextUtils.isEmpty(account)) {
                // One update carries all three values when any one of them differs; for example,
                // only a changed gender still resends the unchanged account and nickname.
                if (!account.equals(userInfo.getUsername()) || !nickname.equals(userInfo.getUsernick()) || !gender.equals(userInfo.getGender())) {
                    NetService.getInstance(getApplicationContext()).updateProfile(account, nickname, gender);
                }
            }
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 album, 1 crop, 2 nickname, 3 account, 4 phone unbind. Cancelled results
        // are ignored.
        if (resultCode == RESULT_OK) {
            // A successful phone unbind closes this screen.
            if (requestCode == 4) {
                finish();
            } else if (requestCode == 3) {
                // The new account name is shown and the row is locked the same way bindUserInfo
                // locks it.
                String account = data.getStringExtra("RESULT_ACCOUNT");
                accountTextView.setText(account);
                isUsernameInit = true;
                if (isUsernameInit) {
                    accountTextView.setCompoundDrawables(null, null, null, null);
                    accountLayout.setClickable(false);
                }
            } else if (requestCode == 2) {
                String nickname = data.getStringExtra("RESULT_NICK_NAME");
                mNicknameTextView.setText(nickname);
            } else if (requestCode == 0) {
                // The picked image path goes to the crop screen, whose result comes back under
                // code 1.
                String rawImagePath = data.getStringExtra("picture.result");
                startActivityForResult(ImageCropActivity.createIntent(this, rawImagePath), 1);
            } else if (requestCode == 1) {
                // The upload runs with the cropped file's path and the current uid. Only the
                // success path deletes that file.
                final String imagePath = data.getStringExtra("image_path.result");

                RemoteService.getInstance(this).uploadHeadSculpture(new KResponse() {
                    public void onAvatarUploaded(Boolean success) {
                        // The cropped temporary file is deleted once the upload reports back.
                        new File(imagePath).delete();
                        // The preferences cache is cleared before the avatar reloads, and the
                        // reload takes its Glide signature from getAvatarTag.
                        AppPreferences.getInstance(UserActivity.this).clearCache();
                        if (isActive) {
                            Glide.with(UserActivity.this)
                                    .load(userInfo.getAvatar())
                                    .signature(new StringSignature(AppPreferences.getInstance(UserActivity.this).getAvatarTag()))
                                    .into(mHeadSculptureImageView);
                        }
                        // Posts on the default EventBus so other screens can refresh their copy of
                        // the user data.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoChangedEvent());
                        ToastUtil.showToast(UserActivity.this, "上传头像成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(UserActivity.this, "上传头像出现错误");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The upload callback expects a Boolean result; any other type throws
                        // here.
                        onAvatarUploaded((Boolean) result);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(UserActivity.this, message);
                    }
                }, App.getCurrentUser().getUid(), imagePath);
            }
        }
    }

    /**
     * A single handler serves all seven clickable views bound by the view binder and branches on
     * the view id.
     */
    @OnClick({R.id.save_text_view, R.id.account_layout, R.id.motifyPw_layout, R.id.cellPhone_layout, R.id.head_sculpture_layout,
            R.id.gender_layout, R.id.nickname_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_text_view:
                saveUserInfo();
                break;
            case R.id.head_sculpture_layout:
                UmengEventUtil.onEvent(this, "APP_CLICK_EVENT_ALBUM");
                startActivityForResult(AlbumActivity.createIntent(this), 0);
                break;
            case R.id.account_layout:
                // Once an account name exists, taps on the account row do nothing.
                if (isUsernameInit) {
                    break;
                }
                startActivityForResult(MotifyAccountActivity.newIntent(this), 3);
                break;
            case R.id.nickname_layout:
                startActivityForResult(MotifyNickNameActivity.newIntent(this, mNicknameTextView.getText().toString()), 2);
                break;
            case R.id.gender_layout:
                UmengEventUtil.onEvent(this, "APP_CLICK_EVENT_GENDER");
                showGenderDialog();
                break;
            case R.id.motifyPw_layout:
                // The password screen opens only when an account name exists. Otherwise the user
                // is sent to account setup under code 3, and that result locks the account row.
                if (isUsernameInit) {
                    startActivity(MotifyPwActivity.createIntent(this, accountTextView.getText().toString()));
                    break;
                }
                ToastUtil.showToast(this, "设置密码需要先设置账号和密码");
                startActivityForResult(MotifyAccountActivity.newIntent(this), 3);
                break;
            case R.id.cellPhone_layout:
                if (isUsernameInit) {
                    // The unbind screen receives the unmasked number from userInfo; a successful
                    // result under code 4 finishes this screen.
                    startActivityForResult(UnbindActivity.createIntent(this, accountTextView.getText().toString(), userInfo.getCellphone()), 4);
                    break;
                }
                ToastUtil.showToast(this, "解绑手机号需要先设置账号和密码");
                startActivityForResult(MotifyAccountActivity.newIntent(this), 3);
                break;
            default:
                break;
        }
    }
}
