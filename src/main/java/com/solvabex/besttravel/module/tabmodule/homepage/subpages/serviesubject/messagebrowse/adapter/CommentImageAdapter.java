/*
 * Shows one image per cell. The caller picks the cell layout, which must contain iv_comment_image;
 * each url goes to the holder's setImage.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

/** 评论里的图片格子：每格一张图（layoutId 里的 iv_comment_image）。 */
public class CommentImageAdapter extends CommonAdapter<String> {

    public CommentImageAdapter(Context context, List<String> imageUrls, int layoutId) {
        super(context, imageUrls, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String url) {
        holder.setImage(R.id.iv_comment_image, url);
    }
}
