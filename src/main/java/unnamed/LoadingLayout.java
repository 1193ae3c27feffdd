/*
 * Text-only header or footer for a pull-to-refresh list: one centered TextView whose string
 * changes with the drag state. The owner calls pullToRefresh, releaseToRefresh, refreshing and
 * reset as the drag goes on. The pull and release strings come from the constructor, and the
 * refreshing string is fixed.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * 下拉刷新控件的头部或底部: 按拖动状态显示提示文字.
 */
public class LoadingLayout extends FrameLayout {
    private final TextView mTextView;
    private final int mPullText;
    private final int mReleaseText;

    public LoadingLayout(Context context, int pullText, int releaseText) {
        super(context);
        mPullText = pullText;
        mReleaseText = releaseText;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in the pull state, showing pullText.
        reset();
    }

    /** 拖动距离不够, 松手不刷新 */
    public void pullToRefresh() {
        mTextView.setText(mPullText);
    }

    /** 拖动够了, 松手刷新 */
    public void releaseToRefresh() {
        mTextView.setText(mReleaseText);
    }

    public void refreshing() {
        mTextView.setText(R.string.pull_refreshing);
    }

    public void reset() {
        // Resetting is the same as returning to the pull state, so the idle and pull-too-short
        // states show the same text.
        pullToRefresh();
    }
}
