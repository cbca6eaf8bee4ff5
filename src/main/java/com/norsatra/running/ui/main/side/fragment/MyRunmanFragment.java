/*
 * Shows the user's runmen for one order type and lets each entry be removed. onLazyCreate reads
 * the order type, builds the list with a row layout chosen by that type, and loadData fetches the
 * whole list from UserApi.getMyRunmen after a 400 ms delay. Pull-to-refresh repeats the fetch at
 * once, and both replace all rows with the returned list. Tapping a row opens a confirmation
 * dialog. A confirmed cancelRunman call then removes that row from the adapter without reloading.
 */
package com.norsatra.running.ui.main.side.fragment;

import rx.functions.Action1;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.RunmanInfo;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.CircleImageView;
import com.norsatra.running.widget.LazyFragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏或者屏蔽页面，用于加载两种订单类型（收藏=0，屏蔽=1）的内容
 *
 */
public class MyRunmanFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageLoader imageLoader;

    String orderType;

    BaseQuickAdapter<RunmanInfo, BaseViewHolder> adapter;

    Gson gson = new Gson();

    /**
     * Stores the order type under "order_type", the key onLazyCreate reads, along with the
     * lazy-load flag, so both survive re-creation of the fragment.
     */
    public static MyRunmanFragment newInstance(String orderType, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putString("order_type", orderType);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        MyRunmanFragment fragment = new MyRunmanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Handler handler = new Handler();
    int page = 1;

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.fragment_around_poi);
        // orderType must be non-null here, because initViews switches on it and a switch on a null
        // String throws NullPointerException.
        orderType = getArguments().getString("order_type");
        imageLoader = ImageLoader.getInstance();
        initViews();
        loadData();
    }

    private void loadData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The whole list arrives in one response with no page number sent, so this list
                // has no load-more.
                UserApi.getMyRunmen(orderType)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                handleResponse((List) o);
                            }

                            public void handleResponse(List<RunmanInfo> runmanInfos) {
                                refreshLayout.setRefreshing(false);
                                adapter.setNewData(runmanInfos);
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            // On error only the spinner is cleared and the message shown; rows
                            // already listed stay as they were.
                            public void handleError(Throwable error) {
                                refreshLayout.setRefreshing(false);
                                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
            }
        }, 400);


    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        int layoutId;

        refreshLayout.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        decoration.b(SizeUtils.dp2px(3));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // Type "1" gets its own row layout; "0" and any other value use the default one.
        switch (orderType) {
            case "0":
                layoutId = R.layout.item_runman_manager_layout;
                break;
            case "1":
                layoutId = R.layout.item_runman_black_manager_layout;
                break;
            default:
                layoutId = R.layout.item_runman_manager_layout;
                break;
        }

        adapter = new BaseQuickAdapter<RunmanInfo, BaseViewHolder>(layoutId, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, RunmanInfo item) {
                // Responsivity and max_number arrive as strings and are parsed while the row
                // binds, so both must be decimal integers or NumberFormatException is thrown. The
                // bar then shows responsivity out of max_number; "45" of "60" fills three
                // quarters.
                baseViewHolder.setText(R.id.tv_name_id, "ID名：" + item.getName())
                        .setText(R.id.tv_level, item.getLevel())
                        .setText(R.id.tv_service, item.getAdd_time())
                        .setText(R.id.tv_jdl, item.getReceive_amount())
                        .setText(R.id.tv_service, "服务指数：" + item.getServer_start())
                        .setProgress(R.id.pb_jdl, Integer.parseInt(item.getResponsivity()), Integer.parseInt(item.getMax_number()));

                CircleImageView civHead = baseViewHolder.getView(R.id.civ_head);
                imageLoader.displayImage(item.getFigure(), civHead, SampleApplicationLike.options);
            }
        };

        // The adapter is bound before setAdapter, and taps are caught by a touch listener on the
        // RecyclerView rather than set on the adapter.
        adapter.bindToRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped RunmanInfo is handed to the dialog, which later removes that same
                // object after a confirmed cancel.
                RunmanInfo item = (RunmanInfo) adapter.getData().get(position);
                showToggleDialog(item);
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        UserApi.getMyRunmen(orderType)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((List) o);
                    }

                    public void handleResponse(List<RunmanInfo> runmanInfos) {
                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(runmanInfos);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }


    /**
     * Holds the most recently opened dialog. Each showToggleDialog call replaces it, and the
     * button listeners dismiss whichever dialog this field holds at click time.
     */
    private Dialog dialog;

    private void showToggleDialog(final RunmanInfo runmanInfo) {
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window win = dialog.getWindow();
        win.setContentView(R.layout.layout_toggle_runman_dialog);

        TextView tvHint = (TextView) win.findViewById(R.id.tv_hint);
        // Only "0" and "1" set a hint; any other type leaves the layout's default text.
        switch (orderType) {
            case "0":
                tvHint.setText("是否从收藏列表移除该跑男？");
                break;
            case "1":
                tvHint.setText("是否从屏蔽列表移除该跑男？");
                break;
        }

        win.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog closes before the request starts. On success the returned data is cast to
        // String, but removal goes by the captured runmanInfo, not by that string.
        win.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UserApi.cancelRunman(runmanInfo.getRunman_id(), orderType)
                        .subscribe(new LoadingSubscriber(getActivity()) {
                            @Override
                            protected void onDataReceived(Object data) {
                                removeItem((String) data);
                            }

                            protected void removeItem(String data) {
                                // Removes the runman captured when the dialog opened, if it is
                                // still listed.
                                int index = adapter.getData().indexOf(runmanInfo);
                                // indexOf matches by equals(). A negative index, as after a
                                // refresh has replaced the rows, leaves the list untouched.
                                if (index >= 0) {
                                    adapter.remove(index);
                                }
                            }
                            @Override
                            protected void onMessage(String msg) {

                            }
                        });
            }
        });

    }
}
