package com.draririx.k9app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.draririx.k9app.R;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.searchview.ICallBack;
import com.draririx.searchview.SearchView;
import com.draririx.searchview.bCallBack;

public class SearchTypeActivity extends EspBaseActivity {

    private SearchView searchView;
    private Context mContext;
    public String mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_app_community_search);
        mType = this.getIntent().getStringExtra("TYPE");
        initView();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                //得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                Intent intent = new Intent(mContext, SearchTypeResultActivity.class);
                intent.putExtra("keyword", string);
                intent.putExtra("TYPE", mType);
                startActivity(intent);
            }
        });
        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();
            }
        });

        searchView.setOnListText(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                if ("".equals(string)) {
               showToast("请输入搜索内容");
                }else{
                    Intent intent = new Intent(mContext, SearchTypeResultActivity.class);
                    intent.putExtra("keyword", string);
                    intent.putExtra("TYPE", mType);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        searchView.setType(mType);
        searchView.setVisibletype("VISIBLE");
    }
}
