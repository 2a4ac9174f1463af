package com.tortenex.gamecenter.view.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

/**
 * Base of the screens whose layout includes layout_toolbar (back button, title, page-load
 * indicator). To CommonActivity's order (initVariables, initViews, initData) it adds the field hooks,
 * run in initViews before the layout is set, and the start hooks, run once creation is complete.
 */
public abstract class CommonToolbarActivity extends CommonActivity {

    /** False from onDestroy on, so late callbacks start no Glide load for a destroyed screen. */
    protected boolean isActive = true;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected View backView;
    private View progressView;

    /**
     * The screen's layout. It must include layout_toolbar.
     */
    protected abstract int getLayoutId();

    @Override
    protected void initVariables() {
    }

    /**
     * Subclasses overriding this call super first: only then are the layout and the toolbar views
     * there to bind.
     */
    @Override
    protected void initViews() {
        initParams();
        initExtras();
        initService();
        initWxApi();
        initStrings();
        setContentView(getLayoutId());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title_text_view);
        backView = findViewById(R.id.back_image_view);
        progressView = findViewById(R.id.toolbar_progress);
        // The activity's label from the manifest, until the screen sets its own title.
        titleView.setText(getTitle());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The start hooks run here, after initViews and initData, whatever those subclasses override.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initCountDown();
        initViewsAndData();
        init();
        initListener();
        loadData();
        loadUserInfo();
    }

    /**
     * The back key and the toolbar's back button both end here.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Closes the screen. Subclasses override it to act on back differently.
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the toolbar's page-load indicator.
     */
    protected void loadStart() {
        progressView.setVisibility(View.VISIBLE);
    }

    protected void loadEnd() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    // Field hooks (before the layout is set): read extras, create services and helpers.

    protected void initParams() {
    }

    protected void initExtras() {
    }

    protected void initService() {
    }

    protected void initWxApi() {
    }

    protected void initStrings() {
    }

    // Start hooks (after initData): bind what is left, set listeners, start loading.

    protected void initCountDown() {
    }

    protected void initViewsAndData() {
    }

    protected void init() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void loadUserInfo() {
    }
}
