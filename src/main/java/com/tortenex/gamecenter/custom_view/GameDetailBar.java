/*
 * A toolbar that inflates its own layout holding back, title and share controls and adds it as a
 * full-size child. Back and share clicks go to one optional listener. It is checked at click time,
 * so it may be set or replaced at any point after construction. The two style methods swap the
 * icons and the title text together.
 */
package com.tortenex.gamecenter.custom_view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;

public class GameDetailBar extends Toolbar {

    @Bind(R.id.back_image_view)
    ImageButton mBackImageView;
    @Bind(R.id.title_text_view)
    TextView mTitleTextView;
    @Bind(R.id.ib_share)
    ImageButton mIbShare;
    @Bind(R.id.title_bar)
    LinearLayout mTitleBar;
    private OnDetailBarListener listener;

    public GameDetailBar(Context context) {
        // The shorter constructors pass null attributes and style 0 to the full one, so every path
        // inflates and binds in the same way.
        this(context, null);
    }

    public GameDetailBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating without a parent drops the root's layout params, which is why explicit
        // MATCH_PARENT params are passed to addView below.
        View viewToolbar = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_game_detail, null);

        // Fields are bound from the inflated view rather than from the toolbar, because that view
        // is not yet a child of the toolbar at this point.
        ButterKnife.bind(this, viewToolbar);

        mBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        mIbShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        addView(viewToolbar, layoutParams);
    }

    public void setListener(OnDetailBarListener clickListener) {
        listener = clickListener;
    }

    public void applyDetailStyle() {
        // The title is cleared, so in this style only the icons show.
        mTitleTextView.setText("");
        mBackImageView.setImageResource(R.drawable.back_game_detail);
        mIbShare.setImageResource(R.drawable.game_detail_share);
    }

    public void applyDefaultStyle() {
        mTitleTextView.setText("游戏详情");
        mBackImageView.setImageResource(R.drawable.back);
        mIbShare.setImageResource(R.drawable.detail_share);
    }

    public void setShareShow(boolean isShow) {
        // GONE also gives up the button's space in the layout.
        mIbShare.setVisibility(isShow ? VISIBLE : GONE);
    }

    public interface OnDetailBarListener {
        void onBackClick();

        void onShareClick();
    }
}
