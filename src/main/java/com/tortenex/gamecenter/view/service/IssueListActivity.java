/*
 * A two-tab screen with a FAQ page and the user's own issues, shown as fragments in a ViewPager.
 * initData calls bindViews, which binds the views and then builds the pager. Swiping or tapping a
 * tab header changes the page. onPageSelected then calls selectTab, which colours the active
 * header and shows its underline. The new-issue button starts CreateNewIssueActivity with no issue
 * id.
 */
package com.tortenex.gamecenter.view.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.service.adapter.IssueListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IssueListActivity extends CommonToolbarActivity {

    @Bind(R.id.tv_faq)
    TextView tvFaq;
    @Bind(R.id.faq_bottom)
    View faqBottom;
    @Bind(R.id.tv_my_issue)
    TextView tvMyIssue;
    @Bind(R.id.my_issue_bottom)
    View myIssueBottom;
    @Bind(R.id.tv_new_issue)
    TextView tvNewIssue;
    @Bind(R.id.vp_issue_list)
    ViewPager vpIssueList;
    private IssueListPagerAdapter pagerAdapter;
    /**
     * Created once in initPager and kept so a second call does not add the fragment twice.
     */
    private FAQFragment faqFragment;
    private IssueListFragment issueListFragment;
    /**
     * The list order is the page order: index 0 is the FAQ and index 1 the issue list, matching
     * selectTab and the header clicks.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, IssueListActivity.class);
    }

    /**
     * Indexes other than 0 and 1 change nothing. This runs only from onPageSelected, so the
     * header's starting look comes from the layout.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                tvFaq.setTextColor(Color.parseColor("#FF5757"));
                tvMyIssue.setTextColor(Color.parseColor("#999999"));
                faqBottom.setVisibility(View.VISIBLE);
                myIssueBottom.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvFaq.setTextColor(Color.parseColor("#999999"));
                tvMyIssue.setTextColor(Color.parseColor("#FF5757"));
                faqBottom.setVisibility(View.INVISIBLE);
                myIssueBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindViews() {
        // Must run before initPager, which uses the bound vpIssueList.
        ButterKnife.bind(this);

        initPager();
    }

    private void initPager() {
        if (faqFragment == null) {
            faqFragment = new FAQFragment();
            fragments.add(faqFragment);
        }
        if (issueListFragment == null) {
            issueListFragment = new IssueListFragment();
            fragments.add(issueListFragment);
        }
        pagerAdapter = new IssueListPagerAdapter(getSupportFragmentManager(), fragments);
        vpIssueList.setAdapter(pagerAdapter);
        // A limit of two pages on each side keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        vpIssueList.setOffscreenPageLimit(2);
        vpIssueList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_list;
    }

    @Override
    protected void initData() {
        bindViews();
    }

    @OnClick({R.id.tv_new_issue})
    public void onClick() {
        // An empty issue id and a type of -1 are passed, unlike IssueDetailActivity, which passes
        // a real id and type.
        startActivity(CreateNewIssueActivity.newIntent(this, "", -1));
    }

    @OnClick({R.id.tv_faq, R.id.tv_my_issue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_faq:
                // Setting the item fires onPageSelected, which updates the headers; no page is
                // selected from here directly.
                vpIssueList.setCurrentItem(0);
                break;
            case R.id.tv_my_issue:
                vpIssueList.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
