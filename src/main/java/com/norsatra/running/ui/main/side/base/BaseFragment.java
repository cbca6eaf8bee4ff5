/*
 * Base for fragments whose subclass supplies a layout id: onCreateView inflates that layout into
 * rootView, and onAttach keeps the host activity. findView and showToast depend on those two
 * fields, so they only work after the view is created and the fragment is attached.
 */
package com.norsatra.running.ui.main.side.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    public void showToast(String text) {
        if (activity != null) Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();
}
