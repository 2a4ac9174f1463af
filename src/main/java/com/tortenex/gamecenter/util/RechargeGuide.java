package com.tortenex.gamecenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

/**
 * First-recharge guide for new users (UserEntity.guide "1"): enabled at login, then shown once on
 * the recharge screen as a dim overlay that leaves the amount list and the pay button visible.
 */
public enum RechargeGuide {
    INSTANCE;

    private static final String FILE_NAME = "recharge_guide";
    private static final String KEY_SHOWN = "shown";

    /**
     * True from {@link #enableGuide(Context)} until the guide is shown.
     */
    public boolean guideActive;

    /**
     * Turns the guide on, unless it has been shown on this device before.
     */
    public void enableGuide(Context context) {
        guideActive = !isGuideShown(context);
    }

    public boolean isGuideShown(Context context) {
        return preferences(context).getBoolean(KEY_SHOWN, false);
    }

    /**
     * Covers the activity's content with the guide and remembers that it was shown. A tap
     * anywhere removes it.
     */
    public void showRechargeGuide(Activity activity, RecyclerView moneyList, TextView payButton) {
        guideActive = false;
        preferences(activity).edit().putBoolean(KEY_SHOWN, true).apply();
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final GuideView guideView = new GuideView(activity, moneyList, payButton);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(guideView);
            }
        });
        content.addView(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Dims everything but two rounded holes over the targets, with a hint under the list and one
     * above the button.
     */
    private static class GuideView extends View {
        private final View moneyList;
        private final View payButton;
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int padding;

        GuideView(Context context, View moneyList, View payButton) {
            super(context);
            this.moneyList = moneyList;
            this.payButton = payButton;
            padding = DensityUtil.dpToPx(context, 4);
            dimPaint.setColor(0xB3000000);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(DensityUtil.spToPx(context, 16));
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF listRect = holeOf(moneyList);
            RectF buttonRect = holeOf(payButton);
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(listRect, padding, padding, Path.Direction.CW);
            path.addRoundRect(buttonRect, padding, padding, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawText(getContext().getString(R.string.recharge_guide_amount), listRect.centerX(),
                    listRect.bottom + padding - textPaint.ascent(), textPaint);
            canvas.drawText(getContext().getString(R.string.recharge_guide_pay), buttonRect.centerX(),
                    buttonRect.top - padding - textPaint.descent(), textPaint);
        }

        /** The target's bounds in this view's coordinates, widened by the padding. */
        private RectF holeOf(View target) {
            int[] own = new int[2];
            int[] location = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(location);
            float left = location[0] - own[0];
            float top = location[1] - own[1];
            return new RectF(left - padding, top - padding, left + target.getWidth() + padding,
                    top + target.getHeight() + padding);
        }
    }
}
