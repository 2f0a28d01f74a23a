/*
 * Stand-in for DialogPlus (com.orhanobut.dialogplus): the served 1.11 has another API than the app
 * calls, so this gives the Builder the app uses. The holder's view is shown as a panel inside the
 * given decor view.
 */
package com.orhanobut.dialogplus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DialogPlus {
    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    private final FrameLayout panel;
    private final ViewGroup decorView;
    private boolean showing;

    private DialogPlus(Builder b) {
        decorView = b.decorView;
        panel = new FrameLayout(b.context);
        panel.setBackgroundColor(b.transparentBg ? Color.TRANSPARENT : 0x80000000);
        View content = b.holder.getInflatedView();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        if (b.backgroundColorResId != 0) {
            content.setBackgroundResource(b.backgroundColorResId);
        }
        int gravity = b.gravity == Gravity.TOP ? android.view.Gravity.TOP
                : b.gravity == Gravity.BOTTOM ? android.view.Gravity.BOTTOM : android.view.Gravity.CENTER;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                b.matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(b.margins[0], b.margins[1], b.margins[2], b.margins[3]);
        panel.addView(content, lp);
        // Taps on the dimmed panel are consumed and never close it in this stub, while DialogPlus
        // by default dismisses on a touch outside its content.
        panel.setClickable(true);
    }

    public void show() {
        if (!showing) {
            // Without setDecorView, decorView is null in this stub and show throws, while
            // DialogPlus falls back to the Activity's content view.
            decorView.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (showing) {
            decorView.removeView(panel);
            showing = false;
        }
    }

    public static class Builder {
        private final Context context;
        private ViewHolder holder;
        private Gravity gravity = Gravity.BOTTOM;
        private final int[] margins = new int[4];
        private boolean transparentBg;
        private ViewGroup decorView;
        private boolean matchParent;
        private int backgroundColorResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
            return this;
        }

        public Builder setIsTransparentBg(boolean transparentBg) {
            this.transparentBg = transparentBg;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setIsMatchParent(boolean matchParent) {
            this.matchParent = matchParent;
            return this;
        }

        public Builder setBackgroundColorResourceId(int resId) {
            this.backgroundColorResId = resId;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
