/*
 * ProgressDialog fixed to an indeterminate spinner; setWaitText changes its single message line.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框: 转圈和一行提示文字.
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setWaitText(String text) {
        setMessage(text);
    }
}
