/*
 * Adds logo loading to the shared store-row binding: after the base bindItem runs, a row whose
 * store has a logo URL shows the logo through ImageHelper, sized from two dimension hooks that
 * subclasses can override.
 */
package com.jalvator.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.data.StoreModel;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.transforms.CropTransparentBordersTransform;

import java.util.List;

public abstract class StoreListSimpleRecyclerViewAdapter extends StoreListRecyclerViewAdapter {
    public StoreListSimpleRecyclerViewAdapter(List list) {
        super(list);
    }

    @Override
    public void bindItem(StoreItemLayoutViewHolder holder, int position) {
        super.bindItem(holder, position);
        StoreModel model = (StoreModel) items.get(position);
        String logoImageUrl = model.getLogoUrl();
        // An empty or null URL makes the logo INVISIBLE rather than GONE, so the logo keeps its
        // space and the row's layout does not shift.
        if (!TextUtils.isEmpty(logoImageUrl)) {
            holder.logoView.setVisibility(View.VISIBLE);
            Resources resources = JalvatorApp.instance.getResources();
            // The border crop is listed before CenterInside; the pixel size comes from the width
            // and height hooks, so PrimaryCampaignRecommendedAdapter gets campaign-sized logos.
            BitmapTransformation[] transformations = {new CropTransparentBordersTransform(), new CenterInside()};
            ImageHelper.Request.Builder builder = new ImageHelper.Request.Builder(holder.logoView, logoImageUrl, transformations);
            builder.size(resources.getDimensionPixelSize(getLogoWidthRes()), resources.getDimensionPixelSize(getLogoHeightRes()));
            builder.load();
        } else {
            holder.logoView.setVisibility(View.INVISIBLE);
        }
    }

    public int getLogoHeightRes() {
        return R.dimen.campaign_recommended_store_logo_height;
    }

    public int getLogoWidthRes() {
        return R.dimen.campaign_recommended_store_logo_width;
    }
}
