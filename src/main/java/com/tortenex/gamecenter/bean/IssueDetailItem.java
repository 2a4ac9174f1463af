package com.tortenex.gamecenter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of IssueDetailAdapter: one message of a support question thread.
 */
public class IssueDetailItem implements MultiItemEntity {
    private IssueDetailBean.QuestionContentArrBean issueDetailBean;

    public IssueDetailItem(IssueDetailBean.QuestionContentArrBean issueDetailBean) {
        this.issueDetailBean = issueDetailBean;
    }

    public IssueDetailBean.QuestionContentArrBean getIssueDetailBean() {
        return issueDetailBean;
    }

    /**
     * 1 for the user's own message, 2 for a reply: the message's type as sent by the server.
     */
    @Override
    public int getItemType() {
        return issueDetailBean.getType();
    }
}
