/*
 * Builds a dialog in the app's dialog style from either the stock message layout or the caller's
 * own view, with optional positive and negative buttons. The builder collects the settings, and
 * create copies them onto a new dialog; show then schedules a dismissal if an auto-hide time was
 * set. The message and buttons are looked up by id in whichever view is used, so a custom view
 * gets them only if it contains views with those ids.
 */
package com.tellelix.newsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellelix.newsapp.R;

/**
 * 消息框：一条消息和确定、取消按钮（custom_dialog_layout 的 content、positiveButton、negativeButton），
 * 或任意内容；可在 N 秒后自动关闭
 */
public class CustomDialog extends Dialog {
	/**
	 * Seconds after show before the dialog closes itself; zero or below means it stays open until
	 * closed. Only the builder sets it.
	 */
	private int autoHiddenSeconds;

	public CustomDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	public void show() {
		super.show();
		if (autoHiddenSeconds > 0) {
			// The no-argument Handler binds to the calling thread's looper, so show must run on a
			// thread that has one, normally the main thread. Each call to show schedules its own
			// dismissal.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// By the time this runs, a button or the back key may already have closed the
					// dialog.
					if (isShowing()) {
						dismiss();
					}
				}
			}, autoHiddenSeconds * 1000L);
		}
	}

	public static class Builder {
		private final Context context;
		private String message;
		private int autoHidden;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// Resolves the string resource id through the builder's context.
			this.message = context.getString(message);
			return this;
		}

		public Builder setAutoHidden(int seconds) {
			this.autoHidden = seconds;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		private void bindButton(final CustomDialog dialog, View root, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) root.findViewById(id);
			// A custom content view may lack this button; it is then skipped.
			if (button == null) {
				return;
			}
			// A button whose text was never set is hidden rather than left showing its layout
			// text.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, closing the dialog is left to the listener, which receives
					// the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Without one, the click
					// just closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// The stock layout is inflated with no parent, so its root's XML layout parameters are
			// dropped and setContentView supplies them.
			View root = contentView != null ? contentView
					: LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			TextView messageView = (TextView) root.findViewById(R.id.content);
			if (messageView != null) {
				messageView.setText(message);
			}
			bindButton(dialog, root, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, root, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(root);
			// Settings are copied at create time, so changing the builder afterwards does not
			// affect dialogs already created.
			dialog.autoHiddenSeconds = autoHidden;
			return dialog;
		}
	}
}
