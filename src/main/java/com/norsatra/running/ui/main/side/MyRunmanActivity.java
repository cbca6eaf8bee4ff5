/*
 * Hosts two MyRunmanFragment pages in a ViewPager tied to a TabLayout, with tab titles taken from
 * tabTitles. onCreate binds the toolbar, makes its back arrow finish the activity, and fills the
 * fragment list before giving the pager an adapter. The adapter serves pages from that list by
 * position.
 */
package com.norsatra.running.ui.main.side;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.fragment.MyRunmanFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyRunmanActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    List<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * getCount returns this value, and getItem and getPageTitle index fragments and tabTitles by
     * position. It must not exceed the size of either one; with 2 entries in each, positions 0 and
     * 1 are valid.
     */
    private int tabCount = 2;
    String[] tabTitles = new String[]{"我收藏的","我屏蔽的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_runman);
        ButterKnife.bind(this);
        fragments = new ArrayList<Fragment>();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These two views are looked up by hand rather than through the binder, which binds only
        // the toolbar.
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);

        getIntent().getIntExtra("item",0);
        // Must run before setAdapter, because getItem reads from the fragments list.
        addFragments();
        viewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Builds one tab per adapter page, using getPageTitle for the labels.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps pages up to two positions away alive. With two tabs, that means both fragments
        // stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    private void addFragments() {
            fragments.add(MyRunmanFragment.newInstance("0",true));
            fragments.add(MyRunmanFragment.newInstance("1",true));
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
