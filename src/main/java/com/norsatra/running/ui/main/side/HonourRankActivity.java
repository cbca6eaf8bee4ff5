/*
 * Shows an honour ranking in three tabs titled day, week and month, each a HonourRankFragment
 * created with the key "0", "1" or "2" and the flag true. onCreate binds the views and calls
 * initView. initView sets up the toolbar, fills the fragment list, and then installs a
 * FragmentPagerAdapter over that list, which the TabLayout mirrors as tabs.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.fragment.HonourRankFragment;
import com.norsatra.running.util.CacheManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HonourRankActivity extends BaseActivity {
    CacheManager userManager;

    Gson gson;

    LayoutInflater inflater;
    /**
     * getCount returns this value rather than fragments.size(). It must not exceed the three
     * fragments built in initFragments or the three entries of tabTitles, or getItem and
     * getPageTitle would index past the end.
     */
    private int pageCount = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.id_viewpager)
    ViewPager id_viewpager;
    List<Fragment> fragments;
    /**
     * Index i is the title of page i: position 0 is "日", which pairs with the fragment keyed "0".
     */
    String[] tabTitles = {"日", "周", "月"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honour_rank);
        ButterKnife.bind(this);
        userManager = CacheManager.getInstance(this);
        gson = new Gson();
        inflater = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("");
        inflater = LayoutInflater.from(this);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getIntent().getIntExtra("item", 0);


        // Fills fragments before the adapter is set, because getItem reads the list as soon as the
        // pager requests pages.
        initFragments();
        id_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return tabTitles[position];
            }
        });
        // Creates one tab per adapter page, each labelled by getPageTitle, and keeps the tabs and
        // the pager selection in step.
        tablayout.setupWithViewPager(id_viewpager);
        // The limit is above the page count, so all three ranking fragments are kept alive once
        // created instead of being rebuilt when the user swipes back.
        id_viewpager.setOffscreenPageLimit(7);

    }

    private void initFragments() {
        fragments = new ArrayList<>();

        HonourRankFragment f1 = HonourRankFragment.newInstance("0", true);
        HonourRankFragment f2 = HonourRankFragment.newInstance("1", true);
        HonourRankFragment f3 = HonourRankFragment.newInstance("2", true);
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
    }
}
