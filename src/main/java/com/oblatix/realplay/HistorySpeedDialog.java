/*
 * Shows a bottom dialog listing playback speeds, marks the current one with a check image and
 * reports a newly picked speed to a listener. The constructor stores the context and starting
 * speed. onCreate inflates the layout, binds historySpeedList, widens the window to the screen
 * width and attaches the inner adapter. That adapter reads mPlayBackSpeed and historySpeedList
 * from the dialog to draw the rows and size the list. Picking a row updates mPlayBackSpeed and
 * refreshes the rows, and the cancel button dismisses the dialog.
 */
package com.oblatix.realplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.Utils;

import unnamed.AppConfig;

public class HistorySpeedDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Negative entries are rendered as fractions and positive ones as multiples: getView shows -8
     * as 1/8X and 4 as 4X.
     */
    private int[] historySpeedArray = {-8, -4, -2, 1, 2, 4, 8};
    private HistorySpeedAdapter mHistorySpeedAdapter;

    @BindView(R.id.history_speed_list)
    ListView historySpeedList;
    private OnHistorySpeedItemClickListener onHistorySpeedItemClickListener;
    private Context context;
    /**
     * Speed whose row shows the check image; a value not in historySpeedArray leaves every row
     * unchecked.
     */
    private int mPlayBackSpeed;


    public HistorySpeedDialog(Context context, int playBackSpeed) {
        super(context, R.style.BottomDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        this.mPlayBackSpeed = playBackSpeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_speed_layout);
        // Binding has to follow setContentView, since the binding searches the window's decor view
        // for the list and cancel ids.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is set after the content view, so the bottom dialog spans AppConfig's screen
        // width.
        lp.width = AppConfig.getInstance().screenWidth;
        dialogWindow.setAttributes(lp);
        mHistorySpeedAdapter = new HistorySpeedAdapter(context, historySpeedArray);
        historySpeedList.setAdapter(mHistorySpeedAdapter);
        historySpeedList.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the speed that is already selected does nothing, so the listener hears only
        // about real changes; the dialog stays open in both cases.
        if (mPlayBackSpeed != historySpeedArray[position]) {
            mPlayBackSpeed = historySpeedArray[position];
            // Redraws the rows so the check mark moves to the picked speed.
            mHistorySpeedAdapter.notifyDataSetChanged();
            if (onHistorySpeedItemClickListener != null)
                onHistorySpeedItemClickListener.onSpeedItemClickListener(mPlayBackSpeed);
        }
    }

    public void setOnHistorySpeedItemClickListener(OnHistorySpeedItemClickListener onHistorySpeedItemClickListener) {
        this.onHistorySpeedItemClickListener = onHistorySpeedItemClickListener;
    }


    @OnClick(R.id.history_speed_cancel)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_speed_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }



    /**
     * Non-static inner class because getCount resizes the outer historySpeedList and getView
     * compares rows against the outer mPlayBackSpeed.
     */
    class HistorySpeedAdapter extends BaseAdapter {
        private Context context;
        private int[] historySpeedArray;
        private int mItemHeight;// height of one list item
        private int mOtherHeight;// height of the dialog outside the list

        public HistorySpeedAdapter(Context context, int[] speedArray) {
            this.context = context;
            this.historySpeedArray = speedArray;

            mItemHeight = Utils.dipToPx(context, 45.5f);
            mOtherHeight = Utils.dipToPx(context, 130);
        }

        @Override
        public int getCount() {
            int count = historySpeedArray == null ? 0 : historySpeedArray.length;
            // Caps the list height so the dialog fits on screen: if the rows come to 91 px and the
            // rest to 260 px, seven rows need 637 + 260 = 897 px, so on an 800 px tall display the
            // list is set to 540 px and scrolls; otherwise it wraps its content. ListView calls
            // getCount on setAdapter and notifyDataSetChanged, so the height is recomputed then.
            if (mItemHeight * count + mOtherHeight > context.getResources().getDisplayMetrics().heightPixels) {
                historySpeedList.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels - mOtherHeight;
            } else {
                historySpeedList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return historySpeedArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            Holder holder = null;

            // A row is inflated only when ListView has none to recycle; the Holder kept in the
            // row's tag saves repeating the view lookups.
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.history_speed_adapter, null);
                contentView.setBackgroundResource(R.drawable.children_itemlist_selector);
                holder = new Holder(contentView);
                contentView.setTag(holder);

            } else {
                holder = (Holder) contentView.getTag();
            }
            int speed = historySpeedArray[position];
            holder.speedTv.setText((speed < 0 ? "1/" + Math.abs(speed) : speed) + "X");
            if (speed == mPlayBackSpeed) {
                holder.speedSelectedImage.setVisibility(View.VISIBLE);
            } else {
                holder.speedSelectedImage.setVisibility(View.GONE);
            }
            return contentView;
        }

        class Holder {
            @BindView(R.id.history_speed_tv)
            TextView speedTv;
            @BindView(R.id.history_speed_select)
            ImageView speedSelectedImage;

            public Holder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * Receives the chosen value from historySpeedArray, for example -2 when the 1/2X row is
     * picked.
     */
    public interface OnHistorySpeedItemClickListener {
        void onSpeedItemClickListener(int speed);
    }

}
