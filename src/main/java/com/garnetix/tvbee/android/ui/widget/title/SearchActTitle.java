/*
 * Search title bar that drives a results fragment from the text typed. Each text change either
 * shows the fragment tagged "searchFragment" inside the host's container and passes the keyword
 * on, or clears and hides it when the field is empty. The host must supply the container through
 * setFrameLayout before any typing, and its context must be a FragmentActivity. The cancel button
 * first empties the field, which hides the results through the same watcher, and on a second press
 * finishes the activity.
 */
package com.garnetix.tvbee.android.ui.widget.title;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.frag.live.SearchResultsFragment;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 搜索
 */
public class SearchActTitle extends LinearLayout implements View.OnClickListener {
    private EditText search_edit_text;
    private TextView search_cancel;
    private FrameLayout mFrameLayout;

    public SearchActTitle(Context context) {
        this(context, null);
    }

    public SearchActTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchActTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_with_line);
        LayoutInflater.from(getContext()).inflate(R.layout.title_search_act, this);
        search_edit_text = (EditText) findViewById(R.id.search_edit_text);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        // Registering the watcher here means every text change, including setText("") from the
        // cancel button, goes through afterTextChanged.
        search_edit_text.addTextChangedListener(watcher);
    }

    //text watcher 监听器
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Empty input is turned into the "-1" marker, which leads to hiding the results rather
            // than searching.
            String keyword = s.toString();
            if (keyword.length() <= 0) {
                keyword = "-1";
            }
            if (keyword.equals("-1")) {
                hideSearchFragment();
            } else {
                showSearchFragment(keyword);
            }
        }
    };

    private void showSearchFragment(String text) {
        // mFrameLayout is dereferenced here, so it must have been set through setFrameLayout
        // first.
        if (mFrameLayout.getVisibility() != View.VISIBLE) {
            mFrameLayout.setVisibility(View.VISIBLE);
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("searchFragment");
        // The fragment is created and added only once; later searches reuse it under the same tag.
        if (fragment == null) {//findFragmentByTag遍历 队列
            fragment = new SearchResultsFragment();
            Logger.LogShitou("搜索  添加 fragment");
            transaction.add(R.id.act_tvtab_search_list, fragment, "searchFragment");
            transaction.commit();
        } else {
            // A found fragment that is not added gets no transaction, but it still receives the
            // keyword below.
            if (fragment.isAdded()) {//单独对内存 查找
                transaction.show(manager.findFragmentByTag("searchFragment"));
                transaction.commit();
            }
        }
        ((SearchResultsFragment) fragment).searchGo(text);

    }

    private void hideSearchFragment() {
        Logger.LogShitou("清空数据  隐藏 fragment");
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        SearchResultsFragment fragment = (SearchResultsFragment) manager.findFragmentByTag("searchFragment");
        if (fragment != null) {
            // Results are cleared even when the fragment is not added, so stale data does not show
            // on the next search.
            fragment.clear();
        }
        if (fragment != null && fragment.isAdded()) {
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commit();
        }
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                // Pressing cancel with text present only clears it; the activity is finished only
                // when the field is already empty.
                if (search_edit_text.getText().length() != 0) {
                    search_edit_text.setText("");
                } else {
                    if (getContext() instanceof AbsBaseActivity) {
                        ((AbsBaseActivity) getContext()).finish();
                    }
                }
                break;
        }
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.mFrameLayout = frameLayout;
    }
}
