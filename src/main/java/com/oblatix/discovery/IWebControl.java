/*
 * WebActivity implements these callbacks using its title bar, its menu layout and its back-key
 * flag.
 */
package com.oblatix.discovery;

import java.util.List;

/**
 * 页面通过 JS 桥控制所在页面: 标题栏菜单和返回键.
 */
public interface IWebControl {

    void createTitleMenu(List<TitleMenuItem> items);

    void hideTitleMenu();

    /** 为 true 时返回键先在页面历史中后退 */
    void setHistoryBack(boolean historyBack);

    /** 标题栏菜单项, 点击时回调页面的 callbackId */
    class TitleMenuItem {
        public String type;
        public String callbackId;
        public String icon;
        public String text;
        /**
         * WebActivity skips hidden items when it builds the menu, and it labels a button with type
         * when text is empty.
         */
        public boolean hide;

        public void setType(String type) {
            this.type = type;
        }
    }
}
