/*
 * Feeds a RecyclerView with bell call records from a list the caller owns. onCreateViewHolder
 * inflates the row layout, and ViewHolder caches its three views. onBindViewHolder sizes the
 * picture from the screen width and the 4:3 or 16:9 flag and loads it with Glide. It also sets the
 * time, the state text and its colour, and a click listener for that row's record.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.videogo.restful.bean.resp.BellCallRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per bell call record: the picture taken at the call, in the device's 4:3 or 16:9 frame,
 * its calling time and whether it was answered. A tap on a row goes to the OnItemClickListener.
 */
public class BellCallRecordAdapter extends RecyclerView.Adapter<BellCallRecordAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BellCallRecordInfo bellCallRecordInfo);
    }

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount works before setList is called.
     */
    private List<BellCallRecordInfo> mList = new ArrayList<>();
    /**
     * Read only at bind time; rows already bound keep their height until they are rebound.
     */
    private boolean mResolution43;
    private OnItemClickListener mOnItemClickListener;

    /** The device serial is not needed to show the rows. */
    public BellCallRecordAdapter(Context context, String deviceSerial) {
        mContext = context;
    }

    /** The list is kept, not copied: call notifyDataSetChanged after changing it. */
    public void setList(List<BellCallRecordInfo> list) {
        mList = list;
    }

    /** true: the pictures are 4:3, false: 16:9. */
    public void setResolution(boolean resolution43) {
        mResolution43 = resolution43;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bell_call_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BellCallRecordInfo record = mList.get(position);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The height follows the screen width, multiplying before dividing to keep integer
        // precision. At 1080 px this gives 810 for 4:3, and 1080 * 9 / 16 = 607 for 16:9. It is
        // set on every bind because holders are reused.
        holder.picture.getLayoutParams().height = mResolution43 ? width * 3 / 4 : width * 9 / 16;
        Glide.with(mContext).load(record.getPicUrl()).placeholder(mContext.getResources().getDrawable(R.drawable.bell_call_pic_default)).into(holder.picture);
        holder.time.setText(record.getCallingTime());
        // callStatus 1 shows as answered in gray; any other value shows as missed in its own
        // colour.
        holder.state.setText(record.getCallStatus() == 1 ? R.string.bell_call_answered : R.string.bell_call_missed);
        holder.state.setTextColor(mContext.getResources().getColor(record.getCallStatus() == 1 ? R.color.text_gray : R.color.bell_call_missed));
        // Replaced on each bind, so a recycled row reports the record it now shows. The listener
        // field is read at click time, so a listener set after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(record);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView time;
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.call_record_pic);
            time = (TextView) itemView.findViewById(R.id.call_record_time);
            state = (TextView) itemView.findViewById(R.id.call_record_state);
        }
    }
}
