/*
 * Lists comments in rows built by the CommonAdapter base from item_browse_comment. For each row,
 * convert writes the comment text into that row's holder.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsData;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import java.util.List;

/** 景点评论列表：一行一条评论文字。 */
public class CommentAdapter extends CommonAdapter<ScenicSpotsDetailsData.CommentList> {

    public CommentAdapter(Context context, List<ScenicSpotsDetailsData.CommentList> comments) {
        super(context, comments, R.layout.item_browse_comment);
    }

    @Override
    public void convert(ViewHolder holder, ScenicSpotsDetailsData.CommentList item) {
        holder.setText(R.id.tv_browse_comment, item.comment);
    }
}
