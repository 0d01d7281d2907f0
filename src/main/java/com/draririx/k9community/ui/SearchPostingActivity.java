/*
 * Search entry screen that hands a keyword from the search widget to SearchResultActivity, hiding
 * the soft keyboard before each navigation. initView registers three callbacks on the widget, and
 * onResume sets its type and visibility each time the screen returns.
 */
package com.draririx.k9community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.searchview.ICallBack;
import com.draririx.searchview.SearchView;
import com.draririx.searchview.bCallBack;

/**
 * @Description: 帖子搜索
 */
public class SearchPostingActivity extends BaseActivity {
    /**
     * Bound in initView, which must run before onResume uses it.
     */
    private SearchView searchView;
    private Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_community_search);
        initView();
    }


    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        // The search action forwards the text as given, with no check for an empty string.
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //隐藏键盘
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("keyword", string);
                startActivity(intent);

            }
        });
        // Back closes the keyboard first, then finishes the screen.
        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //隐藏键盘
                finish();
            }
        });

        // Text from this callback is checked: an empty string only shows a toast and stays on this
        // screen.
        searchView.setOnListText(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //隐藏键盘
                if ("".equals(string)){
                    Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    intent.putExtra("keyword", string);
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only once at creation.
        searchView.setType("1");
        searchView.setVisibletype("VISIBLE");
    }
}
