/*
 * Banner page holder for the ConvenientBanner library. createView builds one center-cropped
 * ImageView, and UpdateUI loads the ad image into it with Glide and makes a tap open
 * NewDetailActivity with the whole ad list and the tapped position.
 */
package com.tellelix.newsapp.ui.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.tellelix.newsapp.ui.index.NewDetailActivity;
import com.tellelix.newsapp.ui.index.bean.Ad;

import java.util.List;

public class ADBannerAdapter implements Holder<Ad> {

    private ImageView adIv;
    private List<Ad> adList;

    public ADBannerAdapter(List<Ad> adList) {
        this.adList = adList;
    }

    @Override
    public View createView(Context context) {
        adIv = new ImageView(context);
        adIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return adIv;
    }

    @Override
    public void UpdateUI(final Context context, final int position, Ad data) {
        Glide.with(context).load(data.getVcimage()).centerCrop().into(adIv);
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the banner has to be created with an
                // Activity context.
                NewDetailActivity.start((Activity) context, adList, position);
            }
        });
    }

}
