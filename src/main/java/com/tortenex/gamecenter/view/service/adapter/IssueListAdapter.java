package com.tortenex.gamecenter.view.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.RowAdapter;
import com.tortenex.gamecenter.bean.IssueListBean;
import com.tortenex.gamecenter.view.service.IssueDetailActivity;

/**
 * The user's support questions: content, time and state. Tapping a row opens the question's
 * detail.
 */
public class IssueListAdapter extends RowAdapter<IssueListBean.QuestionArrBean> {

    private final Context context;

    public IssueListAdapter(Context context) {
        super(R.layout.item_issue_list);
        this.context = context;
    }

    @Override
    protected void bind(View row, final IssueListBean.QuestionArrBean question) {
        ((TextView) row.findViewById(R.id.tv_issue_content)).setText(question.getQ_content());
        ((TextView) row.findViewById(R.id.tv_issue_time)).setText(question.getQ_time());
        ((TextView) row.findViewById(R.id.tv_issue_state)).setText(
                question.getQ_state() == 2 ? R.string.issue_state_closed : R.string.issue_state_open);
        // Set again on each bind, so a recycled row opens the question it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(IssueDetailActivity.createIntent(context, question.getQid()));
            }
        });
    }
}
