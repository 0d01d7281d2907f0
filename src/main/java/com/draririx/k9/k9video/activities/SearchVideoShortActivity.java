/*
 * Entry screen for short-video search: it only takes a keyword from a SearchView and forwards it
 * to SearchVideoShortResultActivity under the "keyword" extra. initView has to follow
 * setContentView because it finds the SearchView, and onResume depends on that field being set.
 * All three SearchView callbacks begin by hiding the soft keyboard through the view's window
 * token.
 */
package com.draririx.k9.k9video.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draririx.k9.video.R;
import com.draririx.searchview.SearchView;

/**
 * 短视频搜索列表
 */
public class SearchVideoShortActivity extends VideoBaseActivity {
    private Context mContext;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.video_activity_communitysearch);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        searchView = ((SearchView) findViewById(R.id.search_view));
        // The search button forwards whatever text it gets, whereas the list-text callback below
        // stops on an empty string and shows a "please enter search content" toast instead.
        searchView.setOnClickSearch(text -> {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            Intent intent = new Intent(mContext, SearchVideoShortResultActivity.class);
            intent.putExtra("keyword", text);
            startActivity(intent);
        });
        searchView.setOnClickBack(() -> {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            finish();
        });
        searchView.setOnListText(text -> {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            if ("".equals(text)) {
                Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, SearchVideoShortResultActivity.class);
            intent.putExtra("keyword", text);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so the view returns to this mode and is visible when the user
        // comes back from the results.
        searchView.setType("6");
        searchView.setVisibletype("VISIBLE");
    }
}
