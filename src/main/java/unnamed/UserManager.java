package unnamed;

import com.videogo.accountmgt.UserInfo;

/**
 * The logged-in user. The login (not part of this project) sets it; null before.
 */
public class UserManager {
    private static final UserManager sInstance = new UserManager();

    private UserInfo mUserInfo;

    public static UserManager getInstance() {
        return sInstance;
    }

    public synchronized UserInfo getUserInfo() {
        return mUserInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
