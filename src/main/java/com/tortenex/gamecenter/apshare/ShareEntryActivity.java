/*
 * Reuses AliShareActivity unchanged, under this package and class name.
 */
package com.tortenex.gamecenter.apshare;

import com.tortenex.gamecenter.share.AliShareActivity;

public class ShareEntryActivity extends AliShareActivity {
}
