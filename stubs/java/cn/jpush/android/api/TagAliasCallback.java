// Stand-in for the JPush client SDK (cn.jpush.android.api): an outside push service, not rebuilt here;
// a plain stand-in written from this project's call sites. Receiver of the outcome of setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
