/*
 * Lists contacts alphabetically under letter headers and returns the one the user taps. Contacts
 * are taken from the application and copied, each with a sort letter derived from the spelling of
 * its name, then sorted with the comparator and handed to ContactAdapter. The side bar and the
 * adapter share letter char codes: a touched letter is looked up through getPositionForSection,
 * and the list scrolls to that position. initViews has to run before loadContacts because it
 * creates the parser, comparator and adapter that loading uses.
 */
package com.norsatra.running.ui.components;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.model.ContactsInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.widget.CharacterParser;
import com.norsatra.running.widget.ContactsComparator;
import com.norsatra.running.widget.SideBar;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkmanActivity extends BaseActivity {

    Gson gson;
    LayoutInflater inflater;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.dialog)
    TextView dialog1;

    ContactAdapter adapter;
    Dialog loadingDialog;

    /**
     * The sorted list the adapter shows; it stays null until a list is loaded, and the side bar
     * checks that before scrolling.
     */
    List<ContactsInfo> contacts;


    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列列表数据的类
     */
    private ContactsComparator pinyinComparator;


    /**
     * Expects msg.obj to hold a contact list, then converts, sorts and shows it as loadContacts
     * does, and closes the loading dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            List<ContactsInfo> contactsInfos = (List<ContactsInfo>) msg.obj;

            contacts = convertContacts(contactsInfos);

            Collections.sort(contacts, pinyinComparator);

            adapter.setNewData(contacts);
            loadingDialog.dismiss();
        }
    };

    /**
     * 复制联系人并按拼音首字母设置分类字母
     */
    private List<ContactsInfo> convertContacts(List<ContactsInfo> contactsInfos) {
        // A null input returns null rather than an empty list.
        List<ContactsInfo> contactsInfoss = null;

        if (contactsInfos != null) {
            contactsInfoss = new ArrayList<>();
            for (int i = 0; i < contactsInfos.size(); i++) {
                // New objects are built, so only the name, phone and sort letter are carried over,
                // and the input list's items are left unchanged.
                ContactsInfo contactsInfo = new ContactsInfo();
                contactsInfo.name = contactsInfos.get(i).name;
                contactsInfo.phone = contactsInfos.get(i).phone;

                String pinyin = characterParser.getSpelling(contactsInfos.get(i).name);
                // A spelling that starts with 'w' gives "W", while one that starts with a digit or
                // symbol gives "#", which groups all such names under one header.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母

                if (sortString.matches("[A-Z]")) {

                    contactsInfo.sortLetters = sortString.toUpperCase();
                } else {

                    contactsInfo.sortLetters = "#";
                }

                contactsInfoss.add(contactsInfo);
            }
        }
        return contactsInfoss;
    }


    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs around each period the activity
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkman);
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        gson = new Gson();
        initViews();
        loadContacts();
    }

    private void loadContacts() {

        // The loading dialog uses a transparent style and cannot be dismissed by tapping outside
        // it.
        loadingDialog = new Dialog(this, R.style.transparentDialogStyle);
        loadingDialog.getWindow().setContentView(inflater.inflate(R.layout.layout_refresh_dialog, null));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        contacts = convertContacts(SampleApplicationLike.getContactsInfos());

        // A null list leaves the dialog showing; handleMessage is the other path that dismisses
        // it, once it receives a list.
        if (contacts != null) {
            Collections.sort(contacts, pinyinComparator);
            adapter.setNewData(contacts);
            loadingDialog.dismiss();
        }
    }


    private void initViews() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new ContactsComparator();


        rv_content.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);

        sidrbar.setTextView(dialog1);

        adapter = new ContactAdapter(R.layout.item_contact_layout, null);

        rv_content.setAdapter(adapter);

        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                if (contacts != null) {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // Touching "K" when no name sorts under K, for example, gives -1 and the list
                    // stays where it is.
                    if (position != -1) {
                        rv_content.scrollToPosition(position);
                    }
                }

            }
        });

        rv_content.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                ContactsInfo contactsInfo = (ContactsInfo) baseQuickAdapter.getData().get(position);

                Intent intent = new Intent();
                intent.putExtra("contact", contactsInfo);

                // The chosen contact goes back to the caller under the extra "contact" with result
                // code 1000, and the activity closes.
                setResult(1000, intent);

                finish();

            }
        });
    }

    /**
     * Adapter for the sorted contact list that also answers section lookups; a section is
     * identified by the char code of a sort letter, such as 'B' = 66, not by an index into
     * getSections.
     */
    public static class ContactAdapter extends BaseQuickAdapter<ContactsInfo, BaseViewHolder> implements SectionIndexer {


        @Override
        protected void convert(BaseViewHolder helper, ContactsInfo item) {
            bindContact(helper, item);
        }

        public ContactAdapter(int layoutResId, List<ContactsInfo> data) {
            super(layoutResId, data);
        }

        protected void bindContact(BaseViewHolder helper, ContactsInfo item) {

            TextView catalogView = helper.getView(R.id.catalog);

            // A missing name or phone shows as empty text.
            helper.setText(R.id.tv_name, item.name == null ? "" : item.name)
                    .setText(R.id.tv_phone, item.phone == null ? "" : item.phone);

            int position = helper.getAdapterPosition();

            int section = getSectionForPosition(position);

            // A header appears only on the first row of each letter group, which depends on the
            // list being sorted so that equal letters sit together. For rows A, B, B, position 2
            // has section 'B', whose first position is 1, so its header stays hidden.
            if (position == getPositionForSection(section)) {

                catalogView.setVisibility(View.VISIBLE);
                catalogView.setText(item.sortLetters);
            } else {
                // Setting GONE matters because holders are recycled and may still show a header
                // from an earlier row.
                catalogView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
            bindWithPayloads(holder, position, payloads);
        }

        public void bindWithPayloads(BaseViewHolder helper, int position, List<Object> payLoads) {
            super.onBindViewHolder(helper, position, payLoads);
        }


        /**
         * No section labels are supplied; callers use only the two lookup methods.
         */
        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * 获取位置
         */
        @Override
        public int getPositionForSection(int sectionIndex) {

            // A linear scan from the top, so the first match wins.
            for (int i = 0; i < mData.size(); i++) {
                String sortStr = mData.get(i).sortLetters;
                char firstChar = sortStr.toUpperCase().charAt(0);
                // sectionIndex is compared as a char code with the upper-cased first letter, so a
                // lower-case 'b' stored in sortLetters still matches 66.
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 根据列表的当前位置获取分类的首字母的char值
         */
        @Override
        public int getSectionForPosition(int position) {
            // -1 maps to section 0; any other position returns the char code of that row's sort
            // letter.
            return position != -1 ? mData.get(position).sortLetters.charAt(0) : 0;
        }

    }


}
