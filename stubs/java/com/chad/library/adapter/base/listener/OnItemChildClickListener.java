// Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemChildClickListener: added with addOnItemTouchListener, called by BaseQuickAdapter when a child view registered with addOnClickListener is clicked.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
