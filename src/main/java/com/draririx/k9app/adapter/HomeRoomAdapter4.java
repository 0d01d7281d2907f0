/*
 * Lists recommended videos from a VideoBean list, one home_video_recommend_item row per entry,
 * inside a vlayout DelegateAdapter. setData swaps the list and getItemCount follows its size, so
 * rows appear only after data is set. Each bind loads the cover image, fills view count, duration,
 * title and first category, and attaches a click handler. That handler opens the video through
 * Route with the "video_002" key, passing the video's id and title.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.VideoBean;
import com.gcssloop.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomAdapter4 extends DelegateAdapter.Adapter<HomeRoomAdapter4.MainViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until setData is called.
     */
    private List<VideoBean> listItem = new ArrayList<>();
    private RecommendVideoItemClickListener myItemClickListener;
    private LayoutHelper layoutHelper;
    private Intent intentVideo;

    public HomeRoomAdapter4(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    public void setData(List<VideoBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.home_video_recommend_item, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Final so the anonymous click listener below captures the bean of this position.
        final VideoBean videoRows = listItem.get(position);
        // Relative cover paths get the ConfigFile base URL prepended and stored back into the
        // bean, e.g. "/img/a.jpg" becomes getURL() + "/img/a.jpg"; a later bind of the same bean
        // then sees "http" and leaves it alone. A null cover is passed to the image loader as is.
        if (null != videoRows.cover && !videoRows.cover.contains("http")) {
            videoRows.cover = ConfigFile.getInstance().getURL() + videoRows.cover;
        }
        ShowImageUtils.getInstance().showImage(context, videoRows.cover, holder.video_image);
        holder.video_play_count.setText(String.valueOf(videoRows.views));
        holder.video_play_time.setText(videoRows.duration);
        holder.video_title.setText(videoRows.title);
        // Only the first category name is shown; when cateList is empty the label is not set on
        // this bind.
        if (videoRows.cateList.size() > 0)
            holder.video_type.setText(videoRows.cateList.get(0).name);

        // A new listener is made per bind so it refers to this position's bean; id and title are
        // sent as strings under VIDEO_ID and VIDEO_TITLE.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intentVideo = new Intent();
                intentVideo.putExtra("VIDEO_ID", String.valueOf(videoRows.id));
                intentVideo.putExtra("VIDEO_TITLE", String.valueOf(videoRows.title));
                Route.startActivity(context, intentVideo, "video_002");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count tracks the list, unlike the single-row title adapters.
        return listItem.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video_more:

                break;
        }
    }

    public void setOnItemClickListener(RecommendVideoItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public interface RecommendVideoItemClickListener {
        public void RecommendVideoClickListener(OpenRoomTypeBean.Response.ContentBean appColumn);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_layout;
        public RCImageView video_image;
        public TextView video_play_count, video_play_time, video_title, video_type;

        public MainViewHolder(View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            video_image = itemView.findViewById(R.id.video_image);
            video_play_count = itemView.findViewById(R.id.video_play_count);
            video_play_time = itemView.findViewById(R.id.video_play_time);
            video_title = itemView.findViewById(R.id.video_title);
            video_type = itemView.findViewById(R.id.video_type);
        }
    }

}
