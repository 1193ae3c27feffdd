/*
 * Shows a detector's home, outdoor and sleep guard states, which come from an intent extra, and
 * lets the user switch the modes the linked camera reports as changeable. onCreate finds views,
 * reads the detector and camera, sets up the title bar, then builds the UI from that data. A tap
 * starts ConfigDetectorModeTask with a mode index (0 home, 1 outdoor, 2 sleep) and an enable flag
 * (1 on, 0 off). When the call succeeds, the task writes the new state into mDetector and the
 * button. finish hands mDetector back as the result, so the caller receives those changes.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;
import unnamed.SafeModePlanApi;
import unnamed.WaitDialog;

public class DetectorGuardSettingActivity extends RootActivity {
	public static final String TAG = DetectorGuardSettingActivity.class.getSimpleName();

	private DeviceInfoManager mDeviceManager;
	private SafeModePlanApi mSafeModePlanApi;
	private TitleBar mTitleBar;
	private TextView mPromptView;
	private CheckTextButton mHomeModeButton;
	private TextView mHomeModeStateView;
	private CheckTextButton mOutdoorModeButton;
	private TextView mOutdoorModeStateView;
	private CheckTextButton mSleepModeButton;
	private TextView mSleepModeStateView;

	/**
	 * 是否支持布防模式
	 */
	private boolean mSupportHomeMode;
	/**
	 * Like mSupportHomeMode, these begin false and are set only in setupDetectorInfo, from the
	 * camera's capability bits.
	 */
	private boolean mSupportOutdoorMode;
	private boolean mSupportSleepMode;

	/**
	 * The camera the detector is linked to. It stays null when the detector has no deviceSerial,
	 * and then no mode is supported.
	 */
	private DeviceInfoEx mDevice;
	
	//子设备模型
	private PeripheralInfo mDetector;

	//探测器类型
	private DetectorType mDetectorType;

	/**
	 * One listener serves all three mode buttons and tells them apart by view id.
	 */
	private View.OnClickListener mOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detector_guard_setting_page);

		// The order matters: initViews needs the views from findViews and the detector and camera
		// loaded by initData.
		findViews();
		initData();
		initTitleBar();
		initViews();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPromptView = (TextView) findViewById(R.id.prompt);
		mHomeModeButton = (CheckTextButton) findViewById(R.id.home_mode_button);
		mHomeModeStateView = (TextView) findViewById(R.id.home_mode_state);
		mOutdoorModeButton = (CheckTextButton) findViewById(R.id.outdoor_mode_button);
		mOutdoorModeStateView = (TextView) findViewById(R.id.outdoor_mode_state);
		mSleepModeButton = (CheckTextButton) findViewById(R.id.sleep_mode_button);
		mSleepModeStateView = (TextView) findViewById(R.id.sleep_mode_state);
	}

	private void initData() {
		mDeviceManager = DeviceInfoManager.getInstance();
		mSafeModePlanApi = SafeModePlanApi.getInstance();
		// 从intent中获取探测器信息
		mDetector = getIntent().getParcelableExtra("com.mcu.LinkHome.EXTRA_DETECTOR_INFO");
		mDetectorType = DetectorType.getDetectorType(mDetector.type);
		// A camera is looked up only when mDetector.deviceSerial is non-empty. With no camera, every mode
		// stays unsupported.
		if (!TextUtils.isEmpty(mDetector.deviceSerial)) {
			// 获取探测器当前所关联的摄像头
			mDevice = mDeviceManager.getDeviceInfoEx(mDetector.deviceSerial);
		}
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.guard_setting);
		mTitleBar.addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		if (mDetector == null) {
			return;
		}
		// A tap on a checked button reads as a request to turn that mode off. If the other two are
		// also off, none would stay enabled, so the user confirms first. Any other tap sends the
		// opposite of the current state at once.
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.home_mode_button:
						// For example, home checked with outdoor off and sleep on skips the dialog
						// and sends execute(0, 0).
						if (mHomeModeButton.isChecked() && !(mOutdoorModeButton.isChecked() || mSleepModeButton.isChecked())) {
							showCloseConfirmDialog(0);
						} else {
							// The enable flag is 1 when the button is unchecked before the tap and
							// 0 when it is checked.
							new ConfigDetectorModeTask().execute(0, (!mHomeModeButton.isChecked()) ? 1 : 0);
						}
						break;
					case R.id.outdoor_mode_button:
						if (mOutdoorModeButton.isChecked() && !(mHomeModeButton.isChecked() || mSleepModeButton.isChecked())) {
							showCloseConfirmDialog(1);
						} else {
							new ConfigDetectorModeTask().execute(1, (!mOutdoorModeButton.isChecked()) ? 1 : 0);
						}
						break;
					case R.id.sleep_mode_button:
						if (mSleepModeButton.isChecked() && !(mHomeModeButton.isChecked() || mOutdoorModeButton.isChecked())) {
							showCloseConfirmDialog(2);
						} else {
							new ConfigDetectorModeTask().execute(2, (!mSleepModeButton.isChecked()) ? 1 : 0);
						}
						break;
				}
			}
		};

		mHomeModeButton.setOnClickListener(mOnClickListener);
		// The click handler reads isChecked as the state before the tap. onPostExecute sets the
		// new state only after the request succeeds.
		mHomeModeButton.toggleOnClick = false;
		mOutdoorModeButton.setOnClickListener(mOnClickListener);
		mOutdoorModeButton.toggleOnClick = false;
		mSleepModeButton.setOnClickListener(mOnClickListener);
		mSleepModeButton.toggleOnClick = false;

		setupDetectorInfo();
	}

	private void setupDetectorInfo() {
		if (mDetector != null) {
			if (mDevice!= null && !TextUtils.isEmpty(mDevice.getSupport("support_modify_detectorguard"))) {
				// The capability string holds comma-separated entries, one per detector type. The
				// entry's position is the type index chosen below.
				String[] modeArray = mDevice.getSupport("support_modify_detectorguard").split(",");
				// Detector types not listed keep type at -1, which leaves modeValue 0 and every
				// mode unsupported.
				int type = -1;
				// 按探测器类型取对应的模式值索引
				switch (mDetectorType) {
					case FIRE:
						type = 0;
						break;
					case CALLHELP:
						type = 1;
						break;
					case MAGNETOMETER:
						type = 2;
						break;
					case PIR:
						type = 3;
						break;
					case CURTAIN:
						type = 4;
						break;
					case TELECONTROL:
						type = 5;
						break;
					case MOVE_MAGNETOMETER:
						type = 6;
						break;
					case ALERTOR:
						type = 7;
						break;
					case GAS:
						type = 8;
						break;
					case WATERLOGGING:
						type = 9;
						break;
					default:
						break;
				}
				int modeValue = 0;
				// An index past the end of the array, or an entry that is not all digits, also
				// leaves modeValue at 0.
				if (type != -1 && type < modeArray.length && TextUtils.isDigitsOnly(modeArray[type])) {
					modeValue = Integer.parseInt(modeArray[type]);
				}
				// bit0: 外出, bit1: 睡眠, bit2: 在家
				mSupportOutdoorMode = (modeValue & 0x01) == 1;
				mSupportSleepMode = ((modeValue >> 1) & 0x01) == 1;
				mSupportHomeMode = ((modeValue >> 2) & 0x01) == 1;
			}

			// UI显示
			mHomeModeButton.setChecked(mDetector.homeModeEnabled);
			// When no mode can be changed, the prompt is formatted with mDetector.name.
			if (!mSupportHomeMode && !mSupportOutdoorMode && !mSupportSleepMode) {
				mPromptView.setText(getString(R.string.guard_setting_cannot_set, mDetector.name));
			}
			// Each mode shows either its toggle button, when supported, or a read-only state text,
			// when not. The two are never visible together.
			mHomeModeButton.setVisibility((mSupportHomeMode) ? View.VISIBLE : View.GONE);
			mHomeModeStateView.setText(mDetector.homeModeEnabled ? R.string.open_defence : R.string.close_defence);
			mHomeModeStateView.setVisibility((mSupportHomeMode) ? View.GONE : View.VISIBLE);

			mOutdoorModeButton.setChecked(mDetector.outdoorModeEnabled);
			mOutdoorModeButton.setVisibility((mSupportOutdoorMode) ? View.VISIBLE : View.GONE);
			mOutdoorModeStateView.setText(mDetector.outdoorModeEnabled ? R.string.open_defence : R.string.close_defence);
			mOutdoorModeStateView.setVisibility((mSupportOutdoorMode) ? View.GONE : View.VISIBLE);

			mSleepModeButton.setChecked(mDetector.sleepModeEnabled);
			mSleepModeButton.setVisibility((mSupportSleepMode) ? View.VISIBLE : View.GONE);
			mSleepModeStateView.setText(mDetector.sleepModeEnabled ? R.string.open_defence : R.string.close_defence);
			mSleepModeStateView.setVisibility((mSupportSleepMode) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Confirming sends a disable request for the given mode index. Cancel has no listener, so it
	 * only closes the dialog.
	 */
	private void showCloseConfirmDialog(final int safeMode) {
		new AlertDialog.Builder(this)
				.setMessage(R.string.guard_setting_close_all_confirm)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.disable_detector, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new ConfigDetectorModeTask().execute(safeMode, 0);
					}
				})
				.show();
	}

	@Override
	public void finish() {
		// Returns the detector, with any mode changes applied by ConfigDetectorModeTask, as
		// RESULT_OK on each exit through finish, even when nothing changed.
		Intent intent = new Intent();
		intent.putExtra("com.mcu.LinkHome.EXTRA_DETECTOR_INFO", mDetector);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	/**
	 * The parameters are the mode index and the enable flag. The request itself runs in
	 * doInBackground, while UI updates happen in onPreExecute and onPostExecute.
	 */
	class ConfigDetectorModeTask extends HikAsyncTask<Integer, Void, Boolean> {
		private int mErrorCode = 0;
		private Dialog mWaitDialog;
		private int mSafeMode;
		private int mEnable;

		private ConfigDetectorModeTask() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable wait dialog stays up until onPostExecute, so no further mode change
			// can be started meanwhile.
			mWaitDialog = new WaitDialog(DetectorGuardSettingActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... integers) {
			try {
				// The parameters are kept in fields because onPostExecute needs them to choose the
				// toast and which mode to update.
				mSafeMode = integers[0];
				mEnable = integers[1];
				// The call identifies the detector by the camera serial together with the
				// detector's own serial.
				mSafeModePlanApi.setDetectorSafeMode(mDetector.deviceSerial, mDetector.serial, integers[0], integers[1]);
				return true;
			} catch (VideoGoNetSDKException e) {
				// Only VideoGoNetSDKException is caught here. Its code decides which message or
				// handler onPostExecute uses.
				mErrorCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			if (result) {
				if (mEnable == 1) {
					showToast(R.string.alarm_setted_success);
				} else {
					showToast(R.string.alarm_setted_close_success);
				}
				// Both the model and the button are updated, so the screen and the result returned
				// by finish agree.
				switch (mSafeMode) {
					case 0:
						mDetector.homeModeEnabled = (mEnable == 1);
						mHomeModeButton.setChecked((mEnable == 1));
						break;
					case 1:
						mDetector.outdoorModeEnabled = (mEnable == 1);
						mOutdoorModeButton.setChecked((mEnable == 1));
						break;
					case 2:
						mDetector.sleepModeEnabled = (mEnable == 1);
						mSleepModeButton.setChecked((mEnable == 1));
						break;
				}
			} else {
				switch (mErrorCode) {
					// These two specific codes are passed to ActivityUtils handlers instead of
					// being shown as a toast.
					case 99997:
						ActivityUtils.handleSessionException(DetectorGuardSettingActivity.this);
						break;
					case 106002:
						ActivityUtils.handleHardwareError(DetectorGuardSettingActivity.this,
								null);
						break;
					case VideoGoNetSDKException.NETWORK_EXCEPTION:
						// Network failures get a message worded for enabling or for disabling,
						// depending on the flag that was sent.
						if (mEnable == 1) {
							showToast(R.string.enable_fause_network);
						} else {
							showToast(R.string.disable_fause_network);
						}
						break;
					default:
						// A 0 from Utils.getErrorStringId falls back to the generic enable or disable failure
						// text.
						int errorId = Utils.getErrorStringId(mErrorCode);
						if (mEnable == 1) {
							showToast(errorId == 0 ? R.string.enable_fause_exception : errorId);
						} else {
							showToast(errorId == 0 ? R.string.disable_fause_exception : errorId);
						}
				}
			}
		}
	}
}
