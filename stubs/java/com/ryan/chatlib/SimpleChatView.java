package com.ryan.chatlib;

// Stand-in for the ryan chatlib library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list of chat rows. Messages sent from any thread are gathered for the buffer time
 * and then appended together on the main thread, and the list scrolls to the newest one.
 * Set up with setAdapter(..).setBufferTime(..).setUp().
 */
public class SimpleChatView<T, A extends BaseChatAdapter<T>> extends FrameLayout {

    private final RecyclerView mList;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mPending = new ArrayList<>();
    private A mAdapter;
    private int mBufferTime;
    private boolean mScheduled;

    private final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            List<T> messages;
            synchronized (mPending) {
                messages = new ArrayList<>(mPending);
                mPending.clear();
                mScheduled = false;
            }
            if (mAdapter == null || messages.isEmpty()) {
                return;
            }
            mAdapter.addData(messages);
            mList.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    };

    public SimpleChatView(Context context) {
        this(context, null);
    }

    public SimpleChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new RecyclerView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SimpleChatView<T, A> setAdapter(A adapter) {
        mAdapter = adapter;
        return this;
    }

    /** Milliseconds messages are gathered before they are shown. */
    public SimpleChatView<T, A> setBufferTime(int bufferTime) {
        mBufferTime = Math.max(0, bufferTime);
        return this;
    }

    public void setUp() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setStackFromEnd(true);
        mList.setLayoutManager(manager);
        mList.setAdapter(mAdapter);
    }

    public void sendSingleMsg(T msg) {
        synchronized (mPending) {
            mPending.add(msg);
            if (mScheduled) {
                return;
            }
            mScheduled = true;
        }
        mHandler.postDelayed(mFlush, mBufferTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mFlush);
        synchronized (mPending) {
            mScheduled = false;
        }
        super.onDetachedFromWindow();
    }
}
