/*
 * Shows a device's bell call records as a paged, pull-to-refresh list, and opens a detail screen
 * when a record is tapped. onCreateView builds the refresh widget, attaches a CallRecordPresenter,
 * reads the device serial from the arguments and starts the first fetch. Results come back through
 * getBellCallRecordInfosSuccess or getBellCallRecordInfosFail. Paging is driven by mLeastTime: an
 * empty value asks for the first page, otherwise it holds the last received record's calling time.
 * mBellCallRecordInfos collects every page and is the list given to both the adapter and the
 * detail screen.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.BaseFragment;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.common.EZEmptyView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import unnamed.DeviceInfoManager;
import unnamed.LoadingLayout;

public class CallRecordFragment extends BaseFragment<CallRecordContract.Presenter> implements CallRecordContract.BellCallRecordView{
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRceyclerView;
    private BellCallRecordAdapter mAdapter;
    private Activity mContext;
    private String mDeviceSerial;
    private DeviceInfoEx mDevice;
    private DeviceInfoManager mDeviceManager;
    private EZEmptyView mEmptyView;
    private CallRecordPresenter mPresenter;
    /**
     * Paging cursor. An empty value requests the first page; after each non-empty page it holds
     * that page's last calling time.
     */
    private String mLeastTime = "";
    /**
     * Sent unchanged with every request.
     */
    private int mMsgStatus = -1;
    /**
     * Page size. A page shorter than this is treated as the last one and turns off footer loading.
     */
    private int mPageSize = 30;

    /**
     * All records loaded so far, in arrival order. This list is shared with the adapter and passed
     * to the detail activity.
     */
    private List<BellCallRecordInfo> mBellCallRecordInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mPullToRefreshRecyclerView = new PullToRefreshRecyclerView(mContext);
        mPullToRefreshRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
        // The presenter must be set before initData, which reads it back through getPresenter.
        setPresenter(new CallRecordPresenter(mContext,this));
        initData();
        initView();
        initListener();
        return mPullToRefreshRecyclerView;
    }


    private void initData(){
        mPresenter = (CallRecordPresenter) getPresenter();
        Bundle bunlde = getArguments();
        if(null != bunlde){
            // The same key is used when passing the serial to BellCallDetailActivity.
            mDeviceSerial = bunlde.getString("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        }else {
            mContext.finish();
        }
        if (TextUtils.isEmpty(mDeviceSerial)) {
            mContext.finish();
        }
        mDeviceManager = DeviceInfoManager.getInstance();
    }


    private void initView(){
        // This is null when DeviceInfoManager does not know the serial; the model check and the
        // resolution code both test for that.
        mDevice = mDeviceManager.getDeviceInfoEx(mDeviceSerial);

        // Doorbell models get the doorbell empty-state image and text; DH1 and any other device the bell's.
        if (mDevice != null && (mDevice.getDeviceModel() == DeviceModel.DOORBELL ||  mDevice.getDeviceModel() == DeviceModel.DOORBELL_BATTERY || mDevice.getDeviceModel() == DeviceModel.DOORBELL_HIK)) {
            mEmptyView = new EZEmptyView.Builder(mContext).setImage(R.drawable.iamge_ring_the_doorbell).setDesc(R.string.door_bell_record_empty_desc).build();
        } else {
            mEmptyView = new EZEmptyView.Builder(mContext).setImage(R.drawable.iamge_ring_the_bell).setDesc(R.string.bell_call_record_empty_desc).build();
        }
        mEmptyView.setPadding(0, Utils.dipToPx(mContext, 44.0f), 0, 0);


        initPullToRefreshRecyclerView();
        // The loading view stays up until one of the two callbacks dismisses it.
        showLoadingView();
        // The first request uses an empty cursor, so it asks for the first page of up to 30
        // records.
        mPresenter.getBellCallRecordInfos(mDeviceSerial,mLeastTime,mMsgStatus,mPageSize);

    }

    // 下拉刷新控件初始化
    private void initPullToRefreshRecyclerView(){

        mPullToRefreshRecyclerView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator(){
            @Override
            public LoadingLayout create(Context context, boolean headr, PullToRefreshBase.Orientation orientation) {
                if (headr) {
                    return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME);
                } else {
                    return new PullToRefreshFooter(context);
                }
            }

        });

        // BOTH allows a pull from the start to refresh and a pull from the end to load the next
        // page. The result handlers switch between this mode and PULL_FROM_START.
        mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);

        mPullToRefreshRecyclerView.onRefreshListener = new IPullToRefresh.OnRefreshListener<RecyclerView>(){

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView, boolean fromStart) {
                // A pull from the start resets the cursor, so the success handler sees it empty
                // and replaces the list. A pull from the end keeps the cursor and appends the
                // following page.
                if(fromStart){
                    mEmptyView.dismiss();
                    mLeastTime = "";
                }
                mPresenter.getBellCallRecordInfos(mDeviceSerial,mLeastTime,mMsgStatus,mPageSize);

            }
        };

        mRceyclerView = mPullToRefreshRecyclerView.refreshableView;

        mRceyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new BellCallRecordAdapter(mContext,mDeviceSerial);
        mRceyclerView.setAdapter(mAdapter);

        // support_resolution is split on '-' into two integers. For example, "3-1" gives width 3
        // and height 1; since one of them equals 3, the adapter flag is set true. "1-2" sets it
        // false.
        if (mDevice != null) {
            String supportResolution = mDevice.getSupport("support_resolution");
            if (!TextUtils.isEmpty(supportResolution)) {
                String[] resolution = supportResolution.split("-");
                if (resolution != null && resolution.length > 0) {
                    int width = Integer.parseInt(resolution[0]);
                    int hight = Integer.parseInt(resolution[1]);
                    if (width == 3 || hight == 3) {
                        mAdapter.setResolution(true);
                    } else {
                        mAdapter.setResolution(false);
                    }
                }
            }
        }

    }

    private void initListener(){
        mAdapter.setOnItemClickListener(new BellCallRecordAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BellCallRecordInfo bellCallRecordInfo) {
                // The intent carries the whole loaded list, wrapped with Parceler, and the tapped
                // record's index within it. indexOf returns the first equal entry, or -1 if the
                // record is absent.
                Intent intent = new Intent(mContext,BellCallDetailActivity.class);

                intent.putExtra("com.mcu.LinkHomeEXTRA_BELLCALL_INFOS", Parcels.wrap(mBellCallRecordInfos));
                intent.putExtra("com.mcu.LinkHomeEXTRA_BELLCALL_POS", mBellCallRecordInfos.indexOf(bellCallRecordInfo));
                intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID",mDeviceSerial);
                mContext.startActivity(intent);

            }
        });
    }


    @Override
    public void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos) {


        // Called on every successful fetch, before the result is examined.
        mPresenter.updateAllMsgStatus(mDeviceSerial);

        // Stops the refresh indicator and hides the loading view, for first loads and for pulls
        // alike.
        mPullToRefreshRecyclerView.onRefreshComplete();
        dismissLoadingRetryView();

        // An empty cursor means this page is the first one, so earlier records are dropped instead
        // of being appended to.
        if(TextUtils.isEmpty(mLeastTime)){
            mBellCallRecordInfos.clear();
        }

        if(bellCallRecordInfos != null &&  bellCallRecordInfos.size() > 0 ){
            mEmptyView.dismiss();
            // Moves the cursor to this page's last calling time; the next pull from the end
            // continues from there.
            mLeastTime = bellCallRecordInfos.get(bellCallRecordInfos.size()-1).getCallingTime();
            mBellCallRecordInfos.addAll(bellCallRecordInfos);
            mAdapter.setList(mBellCallRecordInfos);
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
            // A short page, for example 12 of 30, means there is no further page, so footer
            // loading is turned off. A full page of 30 leaves it on.
            if(bellCallRecordInfos.size() < mPageSize ){
                mPullToRefreshRecyclerView.setFooterRefreshEnabled(false);
            }

        }

        // The list is empty only when a first-page fetch returns null or nothing. An empty later
        // page leaves the earlier records in place.
        if(mBellCallRecordInfos.size() == 0){
            // show the empty view over the content, once, unless the activity is finishing
            if (!mEmptyView.shown && mEmptyView.builder != null && !mEmptyView.builder.activity.isFinishing()) {
                mEmptyView.shown = true;
                if (mEmptyView.builder.parent == null) {
                    mEmptyView.builder.activity.addContentView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    mEmptyView.builder.parent.addView(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            // With nothing to page through, only pull-to-refresh stays available.
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        }


        // The adapter is notified even when nothing was added, for example after a refresh has
        // cleared the list.
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void getBellCallRecordInfosFail(Throwable t) {
        mPullToRefreshRecyclerView.onRefreshComplete();

        dismissLoadingRetryView();
        // With no records on screen, a retry view is shown, and tapping it starts again from the
        // first page.
        if(mBellCallRecordInfos.size() == 0){

            showRetryView(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    mLeastTime = "";
                    mPresenter.getBellCallRecordInfos(mDeviceSerial,mLeastTime,mMsgStatus,mPageSize);
                }

            });
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.PULL_FROM_START);

        }else {
            // The records already on screen stay visible; only a toast reports the failure.
            showToast(R.string.refresh_fail);
            // A failed pull from the start had reset the cursor; the next page follows the last record shown.
            mLeastTime = mBellCallRecordInfos.get(mBellCallRecordInfos.size()-1).getCallingTime();
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
        }

    }
}
