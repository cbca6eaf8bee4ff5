package com.norsatra.running.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A Fragment whose content is built in onLazyCreate. With the argument "intent_boolean_lazyLoad"
 * true, that waits until the fragment is visible to the user (a ViewPager page made current);
 * otherwise it happens when the view is created. onLazyLoad follows onLazyCreate the first time
 * the created fragment is visible, onLazyResume runs on each resume while created and visible,
 * and onLazyDestroy runs when a created view is destroyed.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout contentView;
    private Bundle savedState;
    private boolean created;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        contentView = new FrameLayout(inflater.getContext());
        Bundle args = getArguments();
        if (args == null || !args.getBoolean("intent_boolean_lazyLoad") || getUserVisibleHint()) {
            lazyCreate();
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentView != null) {
            lazyCreate();
        }
    }

    private void lazyCreate() {
        if (!created) {
            created = true;
            onLazyCreate(savedState);
        }
        if (!loaded && getUserVisibleHint()) {
            loaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created && getUserVisibleHint()) {
            onLazyResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            onLazyDestroy();
        }
        created = false;
        loaded = false;
        contentView = null;
    }

    public void setContentView(int layoutResID) {
        inflater.inflate(layoutResID, contentView, true);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    protected void onLazyCreate(Bundle savedInstanceState) {
    }

    protected void onLazyLoad() {
    }

    protected void onLazyResume() {
    }

    protected void onLazyDestroy() {
    }
}
