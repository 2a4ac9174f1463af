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
     * One question, as IssueListAdapter shows it; qid opens its detail.
     */
    public static class QuestionArrBean {
        private String qid;
        /**
         * The text of the question's first message.
         */
        private String q_content;
        private String q_time;
        /**
         * 2 = closed.
         */
        private int q_state;

        public String getQid() {
            return qid;
        }

        public String getQ_content() {
            return q_content;
        }

        public String getQ_time() {
            return q_time;
        }

        public int getQ_state() {
            return q_state;
        }
    }
}
