// Stand-in for JieCao video player (fm.jiecao.jcvideoplayer_lib, modified fork): the served release lacks these members; implements only the members this app calls.
package fm.jiecao.jcvideoplayer_lib;

/** Called when the user leaves the full-screen player with its back button or the Back key. */
public interface IBackBtnListen {
    void onBack();
}
