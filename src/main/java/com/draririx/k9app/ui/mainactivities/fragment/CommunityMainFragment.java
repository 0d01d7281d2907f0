package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draririx.k9app.R;
import com.draririx.k9app.adapter.TabFragmentPagerAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9community.ui.fragment.AttentionFragment;
import com.draririx.k9community.ui.fragment.CommunityFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区主页
 */
public class CommunityMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private TabFragmentPagerAdapter mAdapter;
	private List<Fragment> mList;
	private View mLine_community, mLine_attention,mLl_community, mLl_attention;
	private TextView mTv_community, mTv_attention;
	private ImageView iv_Search;
	private ViewPager mViewPager;
	private FunctionActivity mFunctionActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community_main,container,false);
		initUi(view);
		mFunctionActivity = (FunctionActivity) getActivity();
		return view;
	}

	private void initUi(View view) {
		initRadioGroup(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		mFunctionActivity.setStatusColor(true);
	}

	private void initRadioGroup(View view) {
		mLl_community = view.findViewById(R.id.ll_community);
		mLl_attention = view.findViewById(R.id.ll_attention);

		mTv_community = (TextView) view.findViewById(R.id.tv_community);
		mTv_attention = (TextView) view.findViewById(R.id.tv_attention);

		mLine_community = view.findViewById(R.id.line_community);
		mLine_attention = view.findViewById(R.id.line_attention);
		iv_Search = (ImageView) view.findViewById(R.id.search_view);

		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

		mLl_community.setOnClickListener(this);
		mLl_attention.setOnClickListener(this);
		iv_Search.setOnClickListener(this);

		mList = new ArrayList<>();
		mList.add(new CommunityFragment());
		mList.add(new AttentionFragment());
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mList);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(mAdapter);

		resetColor();
		select(0);
	}

	public void resetColor() {
		mTv_community.setTextColor(Color.parseColor("#666666"));
		mTv_attention.setTextColor(Color.parseColor("#666666"));
		mTv_community.setTextSize(16.0f);
		mTv_attention.setTextSize(16.0f);
		mLine_community.setVisibility(View.INVISIBLE);
		mLine_attention.setVisibility(View.INVISIBLE);
	}

	public void select(int postion) {

		if (postion == 0) {
			mTv_community.setTextColor(Color.parseColor("#151515"));
			mTv_community.setTextSize(20.0f);
			mTv_attention.setTextColor(Color.parseColor("#666666"));
			mTv_attention.setTextSize(16.0f);

			mLine_community.setVisibility(View.VISIBLE);
			mLine_attention.setVisibility(View.INVISIBLE);
		} else if (postion == 1) {
			mTv_community.setTextColor(Color.parseColor("#666666"));
			mTv_community.setTextSize(16.0f);
			mTv_attention.setTextColor(Color.parseColor("#151515"));
			mTv_attention.setTextSize(20.0f);

			mLine_community.setVisibility(View.INVISIBLE);
			mLine_attention.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_view:
				Route.startActivity(getActivity(), new Intent(), "community_003");
				break;
			case R.id.ll_attention:
				mViewPager.setCurrentItem(1);
				select(1);
				break;
			case R.id.ll_community:
				mViewPager.setCurrentItem(0);
				select(0);
				break;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {
		if (i == 2) {
			int currentItem = mViewPager.getCurrentItem();
			switch (currentItem) {
				case 0:
					select(0);
					break;
				case 1:
					select(1);
					break;
			}
		}
	}
}
