package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * One support question with its thread, the reply of t201sdk/getQuestionDetail.
 */
public class IssueDetailBean {
    /**
     * Question type, passed on to a follow-up so it keeps the same type.
     */
    private int q_type;
    /**
     * 2 = closed.
     */
    private int q_state;
    private List<QuestionContentArrBean> question_content_arr;

    public int getQ_type() {
        return q_type;
    }

    public int getQ_state() {
        return q_state;
    }

    public List<QuestionContentArrBean> getQuestion_content_arr() {
        return question_content_arr;
    }

    /**
     * One message of the thread, oldest first.
     */
    public static class QuestionContentArrBean {
        /**
         * 1 = the user's own message, 2 = a reply from customer service.
         */
        private int type;
        private String time;
        private String content;
        /**
         * Up to three image URLs; only the user's own messages carry them.
         */
        private List<String> imgs;

        public int getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
