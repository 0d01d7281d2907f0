/*
 * Collects up to six dog search criteria and hands them to the result screen. All six fields share
 * this activity as their text watcher, so every edit re-checks all of them and switches the search
 * button's background between two drawables. A search click is refused with a toast while all six
 * are empty. Otherwise each field's text, empty ones included, goes into an intent extra for
 * SearchResultActivity.
 */
package com.draririx.ancestry.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;

/**
 * Acts as its own click listener and text watcher, so onClick and the three TextWatcher methods
 * serve every view registered in initView.
 */
public class SearchAncestryActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private ImageView mLeft;
    //犬只证书号
    private EditText mCertificate;
    //犬名
    private EditText mDogsName;
    //犬耳号
    private EditText mEarNo;
    //犬只繁育人
    private EditText mBreeder;
    //芯片号
    private EditText mChipNo;
    //犬只拥有人
    private EditText mDogsOwners;
    //搜索
    private Button mSearch;
    /**
     * Set to this activity in onCreate and used as the context for the toast and the intent.
     */
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_ancestry_activity);
        mContext=this;
        // Must follow setContentView, because initView looks up its views in that layout.
        initView();
    }

    private void initView() {
        mLeft = (ImageView) findViewById(R.id.textViewLeft);
        mCertificate= (EditText) findViewById(R.id.edt_certificate);
        mDogsName= (EditText) findViewById(R.id.edt_dogs_name);
        mEarNo= (EditText) findViewById(R.id.edt_ear_no);
        mBreeder= (EditText) findViewById(R.id.edt_breeder);
        mChipNo= (EditText) findViewById(R.id.edt_chip_no);
        mDogsOwners= (EditText) findViewById(R.id.edt_dogs_owners);
        mSearch= (Button) findViewById(R.id.btn_search);

        // The same watcher instance is added to all six fields, and afterTextChanged ignores which
        // field changed and re-reads every one.
        mEarNo.addTextChangedListener(this);
        mCertificate.addTextChangedListener(this);
        mDogsName.addTextChangedListener(this);
        mBreeder.addTextChangedListener(this);
        mChipNo.addTextChangedListener(this);
        mDogsOwners.addTextChangedListener(this);
        mLeft.setOnClickListener(this);
        mSearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            // At least one field must hold text; a field holding only spaces counts as filled,
            // since TextUtils.isEmpty checks length only.
            if(TextUtils.isEmpty(mEarNo.getText())&&TextUtils.isEmpty(mDogsOwners.getText())
                    &&TextUtils.isEmpty(mDogsName.getText())&&TextUtils.isEmpty(mChipNo.getText())
                    &&TextUtils.isEmpty(mBreeder.getText())&&TextUtils.isEmpty(mCertificate.getText())){
                Toast.makeText(mContext,"请输入任一条件查询",Toast.LENGTH_SHORT).show();
            }else{
                Intent intent=new Intent(mContext,SearchResultActivity.class);
                // These keys must match the names SearchResultActivity reads with getStringExtra;
                // every key is sent even for an empty field, so the receiver gets an empty string
                // rather than a missing extra.
                intent.putExtra("breeder",mBreeder.getText().toString());
                intent.putExtra("certificate",mCertificate.getText().toString());
                intent.putExtra("chipNumber",mChipNo.getText().toString());
                intent.putExtra("dogName",mDogsName.getText().toString());
                intent.putExtra("dogOwner",mDogsOwners.getText().toString());
                intent.putExtra("earNumber",mEarNo.getText().toString());
                startActivity(intent);
            }

        }
        if (id == R.id.textViewLeft) {
            finish();
        }
    }

    /**
     * Left empty because only the state after an edit matters.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the same all-empty test as the search click, so the button's look matches whether a
        // search would be accepted; Activity.getDrawable(int) needs API level 21 or higher.
        if(TextUtils.isEmpty(mEarNo.getText())&&TextUtils.isEmpty(mDogsOwners.getText())
                &&TextUtils.isEmpty(mDogsName.getText())&&TextUtils.isEmpty(mChipNo.getText())
                &&TextUtils.isEmpty(mBreeder.getText())&&TextUtils.isEmpty(mCertificate.getText())){
            Drawable drawable=getDrawable(R.drawable.ancestry_shape_red_corners_button);
            mSearch.setBackground(drawable);
        }else{
            Drawable drawable2=getDrawable(R.drawable.ancestry_shape_red_corners_button_pressed);
            mSearch.setBackground(drawable2);
        }
    }
}
