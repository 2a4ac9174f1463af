package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * One page of the user's support questions, the reply of t201sdk/getQuestionList.
 */
public class IssueListBean {
    private List<QuestionArrBean> question_arr;

    public List<QuestionArrBean> getQuestion_arr() {
        return question_arr;
    }

    /**
     * One question. No member is read yet; the fields belong to IssueListAdapter, which shows
     * them and opens the question's detail.
     */
    public static class QuestionArrBean {
    }
}
