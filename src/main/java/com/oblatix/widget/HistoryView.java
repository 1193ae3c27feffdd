/*
 * Lists one day's playback files as text rows and shows the playing one in blue. setFiles and
 * setPlayingFile each store their argument and ask the adapter to redraw, and the inner adapter
 * reads those fields on every getView. A row tap is mapped back through the same list to the file
 * that is passed to the click listener.
 */
package com.oblatix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 录像列表页: 一天的录像文件, 每行为时间段和来源(云存储或设备), 正在播放的一行高亮. 点击一行通知
 * OnFileClickListener.
 */
public class HistoryView extends ListView implements AdapterView.OnItemClickListener {
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Starts empty so the adapter has a size to report before setFiles. setFiles replaces it with
     * the caller's list itself, not a copy.
     */
    private List<RemotePlayBackFile> mFiles = new ArrayList<RemotePlayBackFile>();
    private RemotePlayBackFile mPlayingFile;
    private OnFileClickListener mListener;

    public interface OnFileClickListener {
        void onFileClick(RemotePlayBackFile file);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before the constructor body, so mAdapter already exists here.
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        mListener = listener;
    }

    public void setFiles(List<RemotePlayBackFile> files) {
        mFiles = files;
        mAdapter.notifyDataSetChanged();
    }

    public void setPlayingFile(RemotePlayBackFile file) {
        mPlayingFile = file;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The list position indexes mFiles directly. With no listener set, a tap does nothing.
            mListener.onFileClick(mFiles.get(position));
        }
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            // A recycled row keeps its padding, so padding is set only when a new TextView is
            // made.
            if (view == null) {
                view = new TextView(getContext());
                int padding = Utils.dipToPx(getContext(), 12);
                view.setPadding(padding, padding, padding, padding);
            }
            RemotePlayBackFile file = mFiles.get(position);
            view.setText(getContext().getString(R.string.history_file_item, mFormat.format(file.startTime.getTime()),
                    mFormat.format(file.stopTime.getTime()), getContext().getString(file.cloudFile != null ? R.string.history_file_cloud
                            : R.string.history_file_device)));
            // The highlight compares identity, so the playing file must be the same object that
            // sits in the list, not an equal copy.
            view.setTextColor(file == mPlayingFile ? Color.rgb(70, 160, 230) : Color.DKGRAY);
            return view;
        }
    };
}
