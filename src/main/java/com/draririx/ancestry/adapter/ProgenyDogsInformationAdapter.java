/*
 * Shows progeny records, each wrapping its dog in getDogInfo, in the shared ancestry row layout:
 * name, sex text, owner, certificate, birthday and a Glide-loaded photo. Found views are kept in a
 * holder in each row's tag so reused rows skip the lookups. The caller's list is used as is, and
 * disableAllItemChoser turns off selection for all rows with no way back.
 */
package com.draririx.ancestry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.ancestry.R;
import com.draririx.ancestry.bean.ProgenyDogsInfoListBean;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class ProgenyDogsInformationAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProgenyDogsInfoListBean> ancestrys = new ArrayList<ProgenyDogsInfoListBean>();
	/**
	 * isEnabled returns this for every row; disableAllItemChoser sets it to false and nothing sets
	 * it back.
	 */
	boolean isAllItemEnable = true; //加入标志，规定ListView的所有项的状态
	public ProgenyDogsInformationAdapter(Context mContext,List<ProgenyDogsInfoListBean> ancestrys) {
		super();
		this.mContext = mContext;
		// The caller's list replaces the empty one above, so it must be non-null for getCount to
		// work.
		this.ancestrys =ancestrys;
	}
	
	@Override
	public int getCount() {
		return ancestrys.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check, so a bad position fails in the list's get.
		return ancestrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated; its six views are stored in the holder so later calls with
		// this view reuse them.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.ancestry_list_item, null);
			holder.iv_dog_pic = (ImageView) convertView.findViewById(R.id.iv_dog_pic);
			holder.tv_dogname = (TextView) convertView.findViewById(R.id.tv_dogname);
			holder.tv_dog_sex = (TextView) convertView.findViewById(R.id.tv_dog_sex);
			holder.tv_dog_owner = (TextView) convertView.findViewById(R.id.tv_dog_owner);
			holder.tv_certificate = (TextView) convertView.findViewById(R.id.tv_certificate);
			holder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every item must have a non-null getDogInfo, since each field below is read through it.
		holder.tv_dogname.setText(ancestrys.get(position).getDogInfo().getDogName());
		// "1" is 公 and "0" is 母, as in the other two adapters. No sex icon is set.
		if("1".equals(""+ancestrys.get(position).getDogInfo().getSex())){
			holder.tv_dog_sex.setText("公");
		}
		// A sex value other than 1 or 0 sets no text, so a reused row keeps the label of the item
		// it showed before.
		if("0".equals(""+ancestrys.get(position).getDogInfo().getSex())){
			holder.tv_dog_sex.setText("母");
		}
		holder.tv_dog_owner.setText(ancestrys.get(position).getDogInfo().getDogOwner());
		holder.tv_certificate.setText(ancestrys.get(position).getDogInfo().getCertificate());
		holder.tv_birthday.setText(ancestrys.get(position).getDogInfo().getBirthday());
		RequestOptions options = new RequestOptions();
		// The photo path is appended straight onto the ConfigFile base URL; the placeholder icon
		// shows until loading ends.
		Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.ancestry_icon_dogs))
				.load(ConfigFile.getInstance().getURL()+ancestrys.get(position).getDogInfo().getPhoto()  )
				.into(holder.iv_dog_pic);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return isAllItemEnable;
	}
	public void disableAllItemChoser(){
		isAllItemEnable = false;
		// The refresh makes the list call isEnabled again, so the change reaches rows already on
		// screen.
		notifyDataSetChanged();
	}
	class ViewHolder {
		private ImageView iv_dog_pic;
		private TextView tv_dogname;
		private TextView tv_dog_sex;
		private TextView tv_dog_owner;
		private TextView tv_certificate;
		private TextView tv_birthday;
	}
}
