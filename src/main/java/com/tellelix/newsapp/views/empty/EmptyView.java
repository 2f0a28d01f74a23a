package com.tellelix.newsapp.views.empty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.newsapp.R;

/**
 * 覆盖在列表或内容区上的状态视图：加载中、加载失败（点击重试）、没有数据。
 * 目标是 FrameLayout 时加在它里面，否则加在目标所在的 FrameLayout 里。
 */
public class EmptyView {
    private final View stateView;
    private final ProgressBar progressBar;
    private final TextView tipView;
    private final String loadingTip;
    private final String noDataTip;
    private final View.OnClickListener failureListener;

    private EmptyView(Builder builder) {
        ViewGroup container = builder.target instanceof FrameLayout
                ? (ViewGroup) builder.target : (ViewGroup) builder.target.getParent();
        stateView = View.inflate(builder.target.getContext(), R.layout.view_empty, null);
        progressBar = (ProgressBar) stateView.findViewById(R.id.pb_empty);
        tipView = (TextView) stateView.findViewById(R.id.tv_empty_tip);
        loadingTip = builder.loadingTip != null ? builder.loadingTip : container.getContext().getString(R.string.loading);
        noDataTip = builder.noDataTip != null ? builder.noDataTip : container.getContext().getString(R.string.empty_no_data);
        failureListener = builder.failureListener;
        stateView.setVisibility(View.GONE);
        container.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void show(boolean loading, String tip, View.OnClickListener listener) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tipView.setText(tip);
        stateView.setOnClickListener(listener);
        stateView.setVisibility(View.VISIBLE);
        stateView.bringToFront();
    }

    public void startLoading() {
        show(true, loadingTip, null);
    }

    public void stopLoading() {
        hide();
    }

    public void showFailure() {
        show(false, stateView.getContext().getString(R.string.empty_failure), failureListener);
    }

    public void showNoData() {
        show(false, noDataTip, null);
    }

    public void hide() {
        stateView.setVisibility(View.GONE);
    }

    public static class Builder {
        private final View target;
        private String loadingTip;
        private String noDataTip;
        private View.OnClickListener failureListener;

        public Builder(View target) {
            this.target = target;
        }

        public Builder setLoadingTip(String loadingTip) {
            this.loadingTip = loadingTip;
            return this;
        }

        public Builder setNoDataTip(String noDataTip) {
            this.noDataTip = noDataTip;
            return this;
        }

        public Builder setOnFailureClickListener(View.OnClickListener listener) {
            this.failureListener = listener;
            return this;
        }

        public EmptyView build() {
            return new EmptyView(this);
        }
    }
}
