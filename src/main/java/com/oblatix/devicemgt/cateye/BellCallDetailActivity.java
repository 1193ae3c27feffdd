/*
 * Shows one bell call record out of a list passed in the intent, with a swipeable gallery of all
 * the records' pictures. onCreate unwraps the list, the start position and the device serial. It
 * then builds a pager adapter over the list and listens for page changes. showRecord fills the
 * details for the record at mPosition, which the page listener keeps in step with the gallery.
 */
package com.oblatix.devicemgt.cateye;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.oblatix.playback.history.HistoryPlaybackActivity;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.widget.ImageViewCircle;
import com.videogo.widget.TitleBar;
import com.videogo.widget.zoomgallery.ZoomGallery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * One bell call record of the list that CallRecordFragment passes, starting at the tapped
 * position: its picture in the gallery, the caller's head, whether and by whom it was answered,
 * and its time. Swiping the gallery moves to the neighbouring records; the video buttons open the
 * history playback at the call's time.
 */
public class BellCallDetailActivity extends RootActivity {
    @BindView(R.id.gallery)
    ZoomGallery mGallery;
    @BindView(R.id.exra_view)
    View mExraView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.cat_eye_head)
    ImageViewCircle mCatEyeHead;
    @BindView(R.id.cat_eye_title)
    TextView mCatEyeTitle;
    @BindView(R.id.cat_eye_who_am_i)
    TextView mCatEyeWhoAmI;
    @BindView(R.id.cat_eye_tip)
    TextView mCatEyeTip;
    @BindView(R.id.cat_eye_layout)
    LinearLayout mCatEyeLayout;
    @BindView(R.id.message_time)
    TextView mMessageTime;
    @BindView(R.id.video_button)
    Button mVideoButton;
    @BindView(R.id.full_video_button)
    Button mFullVideoButton;
    @BindView(R.id.bottom_bar)
    RelativeLayout mBottomBar;
    @BindView(R.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R.id.network_who)
    TextView mNetworkWho;

    /**
     * Read by the adapter, the page listener and onClick; it must hold an entry at mPosition.
     */
    private List<BellCallRecordInfo> mBellCallRecordInfos;
    /**
     * Index of the record on screen: first taken from the extra, then updated on each page change.
     */
    private int mPosition;
    private String mDeviceSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_call_detail);
        ButterKnife.bind(this);
        // Parcels.unwrap restores the list the sender wrapped; the three extra keys must match the
        // sending side exactly.
        mBellCallRecordInfos = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHomeEXTRA_BELLCALL_INFOS"));
        mPosition = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_BELLCALL_POS", 0);
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");

        mTitleBar.setTitle(R.string.bell_call_record);
        mTitleBar.addBackButton();

        mGallery.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per record, so a page index is also a list index.
                return mBellCallRecordInfos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // decides which page a view belongs to.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView picture = new ImageView(BellCallDetailActivity.this);
                // The default picture shows while the record's picture loads.
                Glide.with(BellCallDetailActivity.this).load(mBellCallRecordInfos.get(position).getPicUrl())
                        .placeholder(getResources().getDrawable(R.drawable.bell_call_pic_default)).into(picture);
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages leaving the pager's kept range are removed here and rebuilt by
                // instantiateItem if the user swipes back to them.
                container.removeView((View) object);
            }
        });
        mGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                showRecord();
            }
        });
        // false jumps without animation. When the start position is already the current page, no
        // page change is reported, so showRecord is called directly afterwards.
        mGallery.setCurrentItem(mPosition, false);
        showRecord();
    }

    private void showRecord() {
        BellCallRecordInfo record = mBellCallRecordInfos.get(mPosition);
        Glide.with(this).load(record.getHeadPicUrl()).placeholder(getResources().getDrawable(R.drawable.bell_call_head_default)).into(mCatEyeHead);
        // Only callStatus 1 counts as answered; any other value is shown as missed.
        if (record.getCallStatus() == 1) {
            mCatEyeTitle.setText(R.string.bell_call_answered);
            // The answerer's name fills the format argument of the string resource.
            mCatEyeTip.setText(getString(R.string.bell_call_answered_by, record.getAnswerName()));
        } else {
            mCatEyeTitle.setText(R.string.bell_call_missed);
            mCatEyeTip.setText(R.string.bell_call_missed_tip);
        }
        mMessageTime.setText(record.getCallingTime());
    }

    /** The caller's head, title and tip take no action of their own here. */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_button:
            case R.id.full_video_button:
                BellCallRecordInfo record = mBellCallRecordInfos.get(mPosition);
                long time;
                try {
                    // The calling time must match this pattern exactly. It is read in the default
                    // time zone, and Locale.US keeps the parsing independent of the user's locale.
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(record.getCallingTime()).getTime();
                } catch (ParseException e) {
                    // An unparsable time opens nothing and shows no message.
                    return;
                }
                // Both buttons open the same playback, on the record's channel at the moment of
                // the call.
                HistoryPlaybackActivity.launch(this, mDeviceSerial, record.getChannelNo(), time);
                break;
            default:
                break;
        }
    }
}
