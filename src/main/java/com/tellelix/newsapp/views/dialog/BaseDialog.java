package com.tellelix.newsapp.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tellelix.newsapp.R;

/**
 * 自定义位置的对话框，可整宽显示，并可更换内容
 */
public class BaseDialog extends Dialog {

    private BaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    /**
     * 更换内容后显示
     */
    public void show(View content) {
        setContentView(content);
        show();
    }

    public static class Builder {
        private final Context context;
        private int gravity = Gravity.CENTER;
        private boolean fillWidth;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setFillWidth(boolean fillWidth) {
            this.fillWidth = fillWidth;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            if (fillWidth) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
