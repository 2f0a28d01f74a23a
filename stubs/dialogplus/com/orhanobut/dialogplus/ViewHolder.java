/* Stand-in for DialogPlus' content holder (see DialogPlus). */
package com.orhanobut.dialogplus;

import android.view.View;

public class ViewHolder {
    private final View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getInflatedView() {
        return contentView;
    }
}
