// Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemClickListener: added with addOnItemTouchListener, called by BaseQuickAdapter when a row is clicked.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
