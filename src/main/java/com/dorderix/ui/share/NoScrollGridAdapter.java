/*
 * Feeds a grid one square view per picture. The list given at construction is read on every call,
 * getView reuses a recycled row view when one is offered, and it hands the picture's url to
 * ImageUtils.
 */
package com.dorderix.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorderix.R;
import com.dorderix.logic.http.RespModel.Picture;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈帖子图片的九宫格适配器：one square picture (item_gridview, iv_image) per Picture, loaded
 * from its picture_url.
 */
public class NoScrollGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Picture> mPictures;

    public NoScrollGridAdapter(Context context, List<Picture> pictures) {
        mContext = context;
        // A null list becomes an empty one, so getCount works and the grid stays empty.
        mPictures = pictures == null ? new ArrayList<Picture>() : pictures;
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public Object getItem(int position) {
        return mPictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its picture if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
        }
        imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        Picture picture = mPictures.get(position);
        // A null entry passes a null url to ImageUtils.
        ImageUtils.showBitmap(mContext, picture == null ? null : picture.getPicture_url(), imageView, false);
        return convertView;
    }
}
