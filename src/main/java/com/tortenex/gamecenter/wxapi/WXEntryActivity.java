package com.tortenex.gamecenter.wxapi;

import com.tortenex.gamecenter.share.WeChatShareActivity;

/**
 * The screen WeChat opens with its answer to a sign-in or a share; WeChatShareActivity handles
 * both.
 */
public class WXEntryActivity extends WeChatShareActivity {
}
