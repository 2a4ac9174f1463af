package com.tortenex.gamecenter.view.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.IssueListBean;
import com.tortenex.gamecenter.view.service.IssueDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's support questions: content, time and state. Tapping a row opens the question's
 * detail.
 */
public class IssueListAdapter extends BaseAdapter {

    private final Context context;
    private final List<IssueListBean.QuestionArrBean> questions = new ArrayList<>();

    public IssueListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list, so the caller may go on changing its own.
     */
    public void setData(List<IssueListBean.QuestionArrBean> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_issue_list, parent, false);
            vh = new ViewHolder();
            vh.content = (TextView) convertView.findViewById(R.id.tv_issue_content);
            vh.time = (TextView) convertView.findViewById(R.id.tv_issue_time);
            vh.state = (TextView) convertView.findViewById(R.id.tv_issue_state);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final IssueListBean.QuestionArrBean question = questions.get(position);
        vh.content.setText(question.getQ_content());
        vh.time.setText(question.getQ_time());
        vh.state.setText(question.getQ_state() == 2 ? R.string.issue_state_closed : R.string.issue_state_open);
        // Set again on each bind, so a recycled row opens the question it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(IssueDetailActivity.createIntent(context, question.getQid()));
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        TextView time;
        TextView state;
    }
}
