/*
 * Builds and shows a confirmation AlertDialog from a builder that collects a title, a message,
 * cancelability and at most one text and listener per button slot. The setters only store values
 * on the builder. show() creates the dialog, copies the values onto it, shows it and returns it,
 * so nothing reaches a dialog until show() runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;

/**
 * 确认对话框, 由 DialogBuilder 构建.
 */
public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static class DialogBuilder {
        private final Context mContext;
        public CharSequence title;
        public CharSequence message;
        public boolean cancelable = true;
        /**
         * Button texts and listeners are keyed by the same which value, so calling setButton again
         * for one slot replaces both entries for that slot.
         */
        private final SparseArray<CharSequence> mButtonTexts = new SparseArray<CharSequence>();
        private final SparseArray<DialogInterface.OnClickListener> mButtonListeners = new SparseArray<DialogInterface.OnClickListener>();

        public DialogBuilder(Context context) {
            mContext = context;
        }

        public DialogBuilder setTitle(int resId) {
            // getText resolves the resource when this is called and keeps any styling in the text;
            // an unknown resId throws Resources.NotFoundException.
            title = mContext.getText(resId);
            return this;
        }

        public DialogBuilder setMessage(int resId) {
            message = mContext.getText(resId);
            return this;
        }

        public DialogBuilder setMessage(CharSequence text) {
            message = text;
            return this;
        }

        public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(DialogInterface.BUTTON_NEGATIVE, textId, listener);
        }

        /**
         * which 为 DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE 或 BUTTON_NEUTRAL.
         */
        public DialogBuilder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
            mButtonTexts.put(which, mContext.getText(textId));
            mButtonListeners.put(which, listener);
            return this;
        }

        public ConfirmDialog show() {
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            // The title is skipped when it is null, but the message is set even when it is null.
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            for (int i = 0; i < mButtonTexts.size(); i++) {
                int which = mButtonTexts.keyAt(i);
                // The listener is looked up by key rather than by index; setButton always puts
                // both entries, so they match. A null listener is passed through, and the button
                // then only dismisses the dialog.
                dialog.setButton(which, mButtonTexts.valueAt(i), mButtonListeners.get(which));
            }
            // cancelable starts true, so the back key dismisses the dialog unless the caller
            // clears the public field before show().
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
