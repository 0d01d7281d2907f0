/*
 * Shows one dog record per list row from a list of AncestryListBean rows: name, sex label with
 * icon, owner, certificate, birthday and a photo that Glide loads from the configured base URL.
 * Each row keeps its looked-up views in a holder stored in the view tag, so recycled rows skip the
 * lookups. The caller's list is the backing data; addItem appends to it and refreshes.
 * disableAllItemChoser makes every row unselectable for good, and clicks reach an optional
 * listener through onClick.
 */
package com.draririx.ancestry.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.ancestry.R;
import com.draririx.ancestry.bean.AncestryListBean;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class DogsInformationAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<AncestryListBean.Rows> ancestrys = new ArrayList<>();
	/**
	 * isEnabled returns this for every position at once; it starts true and only
	 * disableAllItemChoser changes it, and nothing sets it back.
	 */
	boolean isAllItemEnable = true; //加入标志，规定ListView的所有项的状态
	public DogsInformationAdapter(Context mContext,List<AncestryListBean.Rows> ancestrys) {
		super();
		this.mContext = mContext;
		// The caller's list replaces the empty ArrayList above and stays shared, so it must be
		// non-null (getCount calls size on it) and items added by addItem also appear in the
		// caller's list.
		this.ancestrys =ancestrys;
	}
	
	@Override
	public int getCount() {
		return ancestrys.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions; since addItem only appends, ids of rows already shown do not change.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row: inflate the layout and look up its six views once,
		// keeping them in the tag for later reuse.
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
		holder.tv_dogname.setText(ancestrys.get(position).getDogName());
		// Prefixing "" turns the sex value into text whatever its type, so 1 and "1" both match;
		// null becomes "null" and matches neither branch, leaving the label and icon as the view
		// last had them.
		if("1".equals(""+ancestrys.get(position).getSex())){
			holder.tv_dog_sex.setText("公");
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.father);
			holder.tv_dog_sex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		if("0".equals(""+ancestrys.get(position).getSex())){
			holder.tv_dog_sex.setText("母");
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ancestry_mother);
			holder.tv_dog_sex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		holder.tv_dog_owner.setText(ancestrys.get(position).getDogOwner());
		holder.tv_certificate.setText(ancestrys.get(position).getCertificate());
		holder.tv_birthday.setText(ancestrys.get(position).getBirthday());
		RequestOptions options = new RequestOptions();
		// The photo path is appended directly to the ConfigFile base URL with no separator added
		// here; the placeholder icon shows until the image arrives.
		Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.ancestry_icon_dogs))
				.load(ConfigFile.getInstance().getURL()+ancestrys.get(position).getPhoto())
				.into(holder.iv_dog_pic);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return isAllItemEnable;
	}
	public void disableAllItemChoser(){
		isAllItemEnable = false;
		// Notifying makes the list redraw and call isEnabled again, so rows already on screen stop
		// responding too.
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
	/**
	 * Appends in order to the shared list and refreshes once; a null argument throws when the loop
	 * starts.
	 */
	public void addItem(List<AncestryListBean.Rows> ancestryListBean) {
		for (AncestryListBean.Rows  item: ancestryListBean) {
			this.ancestrys.add(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public AncestryListBean.Rows getItem(int position) {
		// An out-of-range position returns a new empty row instead of throwing; e.g. with 3 rows,
		// position 3 gives an empty Rows.
		if(ancestrys!=null && ancestrys.size()>position){
			return ancestrys.get(position);
		}else{
			return new AncestryListBean.Rows();
		}
	}

	/*
	     1.    第一步：我们自己定义一个接口
	     2.    第二步：对外提供成员变量OnItemClickListener的set方法
	     3.    第三步：对外暴露一个回调方法
	     4.    第四步：申明成员变量mOnItemClickListener和onClick里面的方法
	     */
	//1.申明成员变量mOnItemClickListener
	private OnItemClickListener mOnItemClickListener;
	//2.自定义一个抽象接口
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
	//3.对外暴露成员变量
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	//4.实现接口方法
	@Override
	public void onClick(View v) {
		if(mOnItemClickListener!=null) {
			// The clicked view's tag must hold an Integer, because it is cast and passed on as the
			// row position; without a listener the click is ignored.
			mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}
}
