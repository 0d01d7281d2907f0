/*
 * Builds one zoomable image view per path at construction, starts a Glide load for each, and keeps
 * them in pageViews. The ViewPager then adds and removes those same views by position. With a
 * LinearLayout, it also builds a dot indicator of one ImageView per page. mDotImages is shared by
 * InitAdvertDots, setCurrentPosition and the page listener, so the selected dot follows the
 * current page.
 */
package com.draririx.k9community.previewimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9community.R;
import com.draririx.k9community.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ScaleImageAdapter extends PagerAdapter {
	private List<View> pageViews;
	private ImageView mDotImages[] = null;
	public GuidePageChangeListener mChangeListener = new GuidePageChangeListener();

	/**
	 * Clears the layout, then adds dots with a blank spacer before every dot after the first. For
	 * three pages that gives dot, blank, dot, blank, dot, which is five children. With no pages
	 * the layout stays empty and mDotImages stays null.
	 */
	private void InitAdvertDots(Context context, int dotCount,
			LinearLayout layout) {
		layout.removeAllViews();
		if (dotCount < 1)
			return;
		// 定义和实例化一个数源组，该数组用于存放代表图片位标的图片
		mDotImages = new ImageView[dotCount];
		int spaceDp = 0;
		for (int i = 0; i < dotCount; i++) {
			mDotImages[i] = new ImageView(context);
			mDotImages[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i != 0) {
				mDotImages[i].setImageResource(R.mipmap.ic_page_unselect);
				// 设置两个点之间的间距
				spaceDp = (int) context.getResources().getDimensionPixelSize(
						R.dimen.space_view) * 2 / 3;
				View blank = new View(context);
				blank.setLayoutParams(new ViewGroup.LayoutParams(spaceDp, 1));
				layout.addView(blank);
			} else {
				mDotImages[i].setImageResource(R.mipmap.ic_page_select); // 设置首项图片为选中状态
			}
			layout.addView(mDotImages[i]);
		}
	}

	// 设置当前值
	public void setCurrentPosition(int position) {
		// A position past the last dot is ignored, leaving the current selection as it is.
		if (mDotImages == null || mDotImages.length <= position)
			return;
		for (int j = 0; j < mDotImages.length; j++) {
			if (position != j) {
				mDotImages[j].setImageResource(R.mipmap.ic_page_unselect);
			} else {
				mDotImages[j].setImageResource(R.mipmap.ic_page_select);
			}
		}
	}

	/*
	 * 监听ViewPager
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int selectedPos) {
			// Null when the two-argument constructor was used or the path list was empty. In that
			// case page changes touch no dots.
			if (mDotImages != null) {
				for (int i = 0; i < mDotImages.length; i++) {
					if (selectedPos != i) {
						mDotImages[i]
								.setImageResource(R.mipmap.ic_page_unselect);
					} else {
						mDotImages[i].setImageResource(R.mipmap.ic_page_select);
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Returns a new listener. It behaves the same as mChangeListener because both read the same
	 * mDotImages array.
	 */
	public GuidePageChangeListener getOnPageChangeListener() {
		return new GuidePageChangeListener();
	}

	public ScaleImageAdapter(Context context, List<String> pathList, LinearLayout layout) {
		this(context, pathList);
		// Runs after the pages are built, so there is one dot per path.
		InitAdvertDots(context, pathList.size(), layout);
	}

	public ScaleImageAdapter(Context context, List<String> pathList) {
		pageViews = new ArrayList<>();
		initViews(context, pathList);
	}

	private void initViews(Context context, List<String> pathList) {
		for (String path : pathList) {
			PhotoView iv = new PhotoView(context);
			// Relative paths get the configured base URL in front. Glide loads each one asynchronously.
			Glide.with(context).load(path.startsWith("http") ? path : ConfigFile.getInstance().getURL()+path).into(iv);
			// The list index of each view matches the index of its path and its page position.
			pageViews.add(iv);
		}
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default PagerAdapter result treats every page as unchanged, so a data-set change
		// never moves or drops existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return (arg0 == arg1);
	}

	/**
	 * The view is only detached from the pager and stays in pageViews, so scrolling back reuses it
	 * with its already loaded image.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position));
		return pageViews.get(position);
	}

}
