/*
 * Tag editor opened inside InfoEncyclActivity to rearrange the information or encyclopedia tabs.
 * onCreate picks the activity's mInfoTab or mEncTab according to the view that opened it. It hands
 * TabMoveLayout a list of tab names without the first entry. When the user taps the right title
 * text, sortTopbar rebuilds that same activity list in place in the order of mTempTopName, the
 * list object given to the layout. A fixed "热门" tab goes first, and the rest is cached as JSON.
 * The back button closes the editor without touching the list.
 */
package com.draririx.k9app.ui.BaseViews;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.google.gson.Gson;
import com.study.library.widget.TabMoveLayout;

import java.util.ArrayList;
import java.util.List;

@ContentViewId(R.layout.view_tabflow_layout)
@ParentActivity("com.draririx.k9app.ui.activities.InfoEncyclActivity")
public class TabFlowView extends EspBaseView implements View.OnClickListener {

	private InfoEncyclActivity mInfoEncActivity;
	private ArrayList<String> mTempTopName = null;
	private List<TopBar> mList = null;
	
	@Override
	public void onCreate(View view, Bundle savedInstanceState) {
		setStatusPadding(view);
		View mGoBack = view.findViewById(R.id.title_goback);
		mGoBack.setOnClickListener(this);
		TextView mTitle = (TextView) view.findViewById(R.id.title_text);
		mTitle.setText("所有标签");
		View mDone = view.findViewById(R.id.title_text_right);
		mDone.setOnClickListener(this);
		
		mInfoEncActivity = (InfoEncyclActivity) getActivity();
		TabMoveLayout layout = (TabMoveLayout) view.findViewById(R.id.tab_move_layout);
		UIFrameIntent intent = getIntent();
		// The opener is matched by class name. From any other view mList stays null and the layout
		// receives an empty list.
		if(intent.mFormClazz.getName().equals(InformationView.class.getName())){
			mList = mInfoEncActivity.mInfoTab;
		}else if(intent.mFormClazz.getName().equals(EncyclView.class.getName())){
			mList = mInfoEncActivity.mEncTab;
		}
		layout.setChildView(resetList(mList), R.mipmap.selectionbiggray);
	}

	private ArrayList<String> resetList(List<TopBar> mList2) {
		mTempTopName = new ArrayList<String>();
		if(mList2 != null){
			for (TopBar t : mList2) {
				mTempTopName.add(t.mText);
			}
			// Drops the first tab so it is not offered for moving. sortTopbar puts a "热门" tab with
			// type id "00" back at the head.
			mTempTopName.remove(0);
		}
		return mTempTopName;
	}

	private void  sortTopbar(){
		ArrayList<TopBar> mList2 = new ArrayList<TopBar>();
		// Rebuilds the tabs in the order of the name list. Example: names [B, A] with mList [热门,
		// A, B] give [热门, B, A]. A name shared by several tabs adds each of them.
		for (String s1 : mTempTopName) {
			for (TopBar t : mList) {
				if(t.mText.equals(s1)){
					mList2.add(t);
				}
			}
		}
		TopBar bar = new TopBar();
		bar.mText = "热门";
		bar.mTypeId = "00";
		// clear and addAll change the activity's own list object, so InfoEncyclActivity sees the
		// new order without a copy being passed back.
		mList.clear();
		mList.add(bar);
		mList.addAll(mList2);
		// Only the tabs after "热门" are cached, under the key InfoEncyclActivity reads the edited
		// list from.
		String jsonTab = new Gson().toJson(mList2);
		// Reference equality picks the cache key. This works because mList is the activity's own
		// list object.
		SharedCache.getInstance(getActivity()).cacheString(mList == mInfoEncActivity.mInfoTab ? "infor_type" : "encycl_type", jsonTab);
	}

	private void setStatusPadding(View view) {
		if(!getClass().getName().equals(InfoEncyclActivity.mClassName)){
			view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
		} 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_goback:
			finished(TabFlowView.class);
			break;
		case R.id.title_text_right:
			// Applies and caches the new order before closing. The back button closes without
			// calling sortTopbar.
			sortTopbar();
			finished(TabFlowView.class);
			break;

		default:
			break;
		}
		
	}

}
