/*
 * Blocking test helpers over NetService's issue calls for the logged-in user, used by the issue
 * screen tests to set up and check server state. Each call hands its callback result into an
 * AtomicReference and polls it with TestSupport.waitUntil until it is set. file submits an issue
 * and then calls newest to learn the new qid. detail reads one issue back, and a server failure
 * becomes an AssertionError.
 */
package com.tortenex.gamecenter.view.service;

import static com.tortenex.gamecenter.TestSupport.waitUntil;

import android.content.Context;

import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.IssueDetailBean;
import com.tortenex.gamecenter.bean.IssueListBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The logged-in user's issues on the server, read and filed through NetService as the screens do.
 */
final class Issues {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Issues() {
    }

    /**
     * Files a new issue of the type with one image (or none for "") and returns its qid.
     */
    static String file(Context context, String content, int type, String image) throws InterruptedException {
        // Null means no reply yet; the one slot holds either the success marker or the failure as
        // an AssertionError, which is why its type is Object.
        AtomicReference<Object> reply = new AtomicReference<>();
        // The empty strings fill the submit parameters these tests do not use, and the type
        // travels as its decimal string, so type 2 is sent as "2".
        NetService.getInstance(context).submitIssue(App.getCurrentUser().getUid(), "", content, String.valueOf(type),
                image, "", "", new ResponseCallBack() {
                    @Override
                    public void handleSuccess(int npi, Object data) {
                        reply.set("filed");
                    }

                    @Override
                    public void handleFailure(int errCode, String message, Throwable t) {
                        // The error is stored, not thrown here, so that it is thrown from the
                        // caller at the check below rather than from inside the callback.
                        reply.set(new AssertionError(message));
                    }
                });
        waitUntil(() -> reply.get() != null);
        if (reply.get() instanceof AssertionError) {
            throw (AssertionError) reply.get();
        }
        // The submit reply's data is not used; the qid is taken from the first entry of the user's
        // list, so this assumes the server lists the newest issue first and that nothing else
        // files an issue in between.
        return newest(context).getQid();
    }

    static IssueListBean.QuestionArrBean newest(Context context) throws InterruptedException {
        AtomicReference<IssueListBean> list = new AtomicReference<>();
        NetService.getInstance(context).getIssueList(App.getCurrentUser().getUid(), 0, callback(list));
        waitUntil(() -> list.get() != null);
        // An empty question_arr makes get(0) throw IndexOutOfBoundsException.
        return list.get().getQuestion_arr().get(0);
    }

    static IssueDetailBean detail(Context context, String qid) throws InterruptedException {
        AtomicReference<IssueDetailBean> detail = new AtomicReference<>();
        NetService.getInstance(context).getIssueDetail(App.getCurrentUser().getUid(), qid, callback(detail));
        waitUntil(() -> detail.get() != null);
        return detail.get();
    }

    /**
     * Unlike file, a failure here is thrown inside the callback and the reference stays null, so
     * the caller's waitUntil gets no result.
     */
    private static <T> ResponseCallBack<T> callback(final AtomicReference<T> result) {
        return new ResponseCallBack<T>() {
            @Override
            public void handleSuccess(int npi, T data) {
                result.set(data);
            }

            @Override
            public void handleFailure(int errCode, String message, Throwable t) {
                throw new AssertionError(message);
            }
        };
    }
}
