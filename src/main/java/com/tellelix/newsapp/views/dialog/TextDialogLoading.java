package com.tellelix.newsapp.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tellelix.newsapp.R;

/**
 * 带文字的模态加载框
 */
public class TextDialogLoading {
    private final Dialog dialog;

    public TextDialogLoading(Context context) {
        dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(R.string.loading);
        dialog.setContentView(view);
        dialog.setCancelable(false);
    }

    public void startLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void stopLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
