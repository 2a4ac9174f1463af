/*
 * Edits a nickname. The caller passes the current name as NICK_NAME, and the field is pre-filled
 * with the cursor at its end. On tap, a non-empty name is returned in the launching intent as
 * RESULT_NICK_NAME with RESULT_OK, while an empty entry shows a toast and keeps the screen open.
 * Nothing is sent to a server here.
 */
package com.tortenex.gamecenter.view.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

public class MotifyNickNameActivity extends CommonToolbarActivity
{

    @Bind(R.id.nickname_edit_text)
    EditText nicknameEditText;
    @Bind(R.id.motify_btn)
    Button motifyBtn;

    public static Intent newIntent(Context context, String nickName)
    {
        Intent intent = new Intent(context, MotifyNickNameActivity.class);
        intent.putExtra("NICK_NAME", nickName);
        return intent;
    }


    @Override
    protected void initData()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_motify_nick_name;
    }


    @Override
    protected void initListener()
    {
        // Views must be bound before the field is pre-filled.
        ButterKnife.bind(this);
        String nick = getIntent().getStringExtra("NICK_NAME");
        if (!TextUtils.isEmpty(nick))
        {
            nicknameEditText.setText(nick);
            nicknameEditText.setSelection(nick.length());
        }
    }

    /**
     * This click handler is attached by the same binding call made in initListener.
     */
    @OnClick(R.id.motify_btn)
    public void onClick()
    {
        String nickName = nicknameEditText.getText().toString();
        if (TextUtils.isEmpty(nickName))
        {
            ToastUtil.showToast(MotifyNickNameActivity.this, "还没填写昵称喔");
            return;
        }

        Intent intent = getIntent();
        intent.putExtra("RESULT_NICK_NAME", nickName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
