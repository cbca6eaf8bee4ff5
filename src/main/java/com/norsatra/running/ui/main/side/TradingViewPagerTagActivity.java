/*
 * Shows orders in five swipeable tabs. onCreate binds the toolbar and fills fragments with one
 * OrderManagerFragment per order status. It then attaches a FragmentPagerAdapter that serves those
 * fragments and the titles in tabTitles, links the TabLayout to the ViewPager, and opens the tab
 * given by the intent's item extra. The toolbar's up button closes the screen.
 */
package com.norsatra.running.ui.main.side;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.fragment.OrderManagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TradingViewPagerTagActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * pageCount, tabTitles and fragments must stay the same length, because the adapter reports
     * pageCount pages and indexes the other two by position; a larger pageCount would make getItem
     * throw IndexOutOfBoundsException.
     */
    private int pageCount = 5;
    String[] tabTitles = new String[]{
            "全部",
            "待接单",
            "进行中",
            "已完成",
            "已取消",
    };
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_view_pager_tag);
        ButterKnife.bind(this);
        fragments = new ArrayList<>();

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // The item extra selects the starting tab by index and defaults to 0, the first tab; for
        // example, item 3 opens the fourth page.
        int item_tag = getIntent().getIntExtra("item", 0);
        // The list is filled before the adapter is attached, since the adapter reads it on every
        // getItem.
        addFragments();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                //在viewpager中显示出对应的tab
                return tabTitles[position];
            }
        });
        //让tablayout和viewpager联动
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(item_tag);
        // With five pages, a limit of 5 keeps every page's fragment alive, so switching tabs does
        // not tear down and rebuild the order lists.
        viewPager.setOffscreenPageLimit(5);
    }

    /**
     * 给Tab添加显示Badge
     */
    private void setTabBadge(int position) {

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View badge = LayoutInflater.from(this).inflate(R.layout.tablayout_badge, null);
            //设置tab文字
            TextView tv_content = ((TextView) badge.findViewById(R.id.content));
            tv_content.setText(tabTitles[position]);
            //设置tab右上角角标
            TextView tv_badge = ((TextView) badge.findViewById(R.id.badge));
            tv_badge.setText("6");
            //为该Tab设置自定义Badge
            tab.setCustomView(badge);
        }
    }

    /**
     * 按订单状态添加各页面
     */
    private void addFragments() {
        // Order here must match tabTitles, since page i shows fragments.get(i) under tabTitles[i];
        // each entry passes a status code string and true to newInstance.
        fragments.add(OrderManagerFragment.newInstance("99", true));//全部
        fragments.add(OrderManagerFragment.newInstance("0", true));  //待接单
        fragments.add(OrderManagerFragment.newInstance("3", true));  //进行中
        fragments.add(OrderManagerFragment.newInstance("1", true));  //已完成
        fragments.add(OrderManagerFragment.newInstance("2", true)); //已取消
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
