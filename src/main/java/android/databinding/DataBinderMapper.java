package android.databinding;

import android.view.View;

import com.oblatix.R;
import com.oblatix.databinding.ActivityAboutDeviceInfoBinding;

/**
 * The layouts that have a binding class, which DataBindingUtil creates through this class (what
 * the data binding compiler would generate; written by hand).
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_about_device_info) {
            return new ActivityAboutDeviceInfoBinding(bindingComponent, view);
        }
        return null;
    }

    /** Only merge layouts bind several root views; the app has none. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** The layout of a root tag; the app's binding finds its views by id, not by tags. */
    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
