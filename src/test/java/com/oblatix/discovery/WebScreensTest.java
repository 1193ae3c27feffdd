/*
 * Tests the in-app web screens, their JavaScript bridge and the WebUtils launch helpers under
 * Robolectric. Each screen is opened with an intent built from a compact extras string. The tests
 * then read what the screen handed to its WebView: the loaded or posted URL, the registered bridge
 * object and the last JavaScript it evaluated. Bridge calls go through callNative with the
 * callback id "cb", and the main looper is idled before the answer is read. The policy flag and
 * the current user are reset after every test, and EventBus registration is limited to the tests
 * that count events.
 */
package com.oblatix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatix.R;
import com.oblatix.devicemgt.W3WebActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.main.MainTabActivity;
import com.videogo.util.GlobalVariable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import testutil.CloudTestBase;
import unnamed.AppConfig;
import unnamed.UserManager;

/**
 * The web screens, the JS bridge and WebUtils. Robolectric's WebView loads nothing: the tests read
 * what a screen asked it to load and drive the bridge and the client as the WebView would.
 */
@Config(shadows = WebScreensTest.PostingWebView.class)
public class WebScreensTest extends CloudTestBase {
    /**
     * Intent extra key under which these screens read their URL, and under which the tests read
     * the URL a helper passed to a started screen.
     */
    private static final String URL = "com.mcu.LinkHome.EXTRA_URL";

    /** Records postUrl, which Robolectric's WebView does not. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the screen calls postUrl, so a null postedUrl means the page
         * went through loadUrl instead.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * The class-level Config makes this replace WebView.postUrl for every WebView in these
         * tests, keeping the call's arguments instead of loading anything.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * Counts AddLineConnectModeEvent posts while this instance is registered on the default
     * EventBus; JUnit builds a new instance per test, so the count starts at zero each time.
     */
    private int mEvents;

    @Subscribe
    public void onEvent(AddLineConnectModeEvent event) {
        mEvents++;
    }

    /**
     * The policy flag and the current user are process-wide singletons; clearing them keeps one
     * test's login or policy state from changing how the next test's screens behave.
     */
    @After
    public void reset() {
        GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(false);
        UserManager.getInstance().setUserInfo(null);
    }

    /**
     * setup() drives the activity through create, start and resume, so the screen has inflated its
     * views and handed its first URL to the WebView before the test looks.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static CommonWebActivity openCommon(String extras) {
        return open(CommonWebActivity.class, intent(extras)).get();
    }

    /** An intent from "key=value;key2=true": true and false are booleans. */
    private static Intent intent(String extras) {
        Intent intent = new Intent();
        // Splitting on ";" and then on the first "=" only keeps any further "=" inside the value:
        // the pair "...EXTRA_POST_DATA=a=1" yields the key "...EXTRA_POST_DATA" and the value
        // "a=1".
        for (String pair : extras.split(";")) {
            String[] kv = pair.split("=", 2);
            // Only the exact strings true and false become boolean extras; every pair needs an
            // "=", since kv[1] is read without a check.
            if (kv[1].equals("true") || kv[1].equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.web_view);
    }

    private static PostingWebView shadow(Activity activity) {
        // Shadow.extract gives the PostingWebView registered by the Config, so both the recorded
        // post and ShadowWebView's own load and JavaScript records are reachable.
        return Shadow.extract(web(activity));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString();
    }

    private static WebViewJSBridge bridge(Activity activity) {
        // The shadow keeps each object added with addJavascriptInterface, so the test can call the
        // screen's bridge directly under WebViewJSBridge.NAME.
        return (WebViewJSBridge) shadow(activity).getJavascriptInterface(WebViewJSBridge.NAME);
    }

    /** Calls the function as the page would and gives the JavaScript that answered it. */
    private static String call(Activity activity, String function, String data) {
        // The callback id "cb" is what the answers echo, e.g.
        // JsBridge.callback("cb",{"result":0}).
        bridge(activity).callNative(function, data, "cb");
        // Idling runs whatever the call posted to the main thread before the evaluated script is
        // read.
        ShadowLooper.idleMainLooper();
        // Only the most recent script is kept, so a function that answers nothing leaves the
        // previous answer in place.
        return shadow(activity).getLastEvaluatedJavascript();
    }

    private static Intent started(Activity activity) {
        // Each call consumes one queued intent and gives null once none is left, which lets a test
        // assert that nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    // ----- CommonWebActivity

    @Test
    public void commonWebLoadsTheUrlHidesTheTitleAndShowsLoadingOnPageStart() {
        // The "false" in the extras string becomes a boolean extra, which hides the title bar.
        CommonWebActivity activity = openCommon(URL + "=https://a.example/p;com.mcu.LinkHomeEXTRA_WEBVIEW_IS_SHOW_TITLE=false");
        assertEquals("https://a.example/p", shadow(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        // Calls the client as WebView would when a page begins loading; the screen answers by
        // showing the loading string as its title.
        shadow(activity).getWebViewClient().onPageStarted(web(activity), "https://a.example/p", null);
        assertEquals(activity.getString(R.string.loading), title(activity));
    }

    @Test
    public void commonWebPostsTheDataAndTheBackKeyClosesIt() {
        // The post-data value keeps its own "=" because intent() splits each pair only once.
        CommonWebActivity activity = openCommon(URL + "=https://a.example/pay;com.mcu.LinkHome.EXTRA_POST_DATA=a=1"
                + ";com.mcu.LinkHomeEXTRA_IS_BACK_KEY_TO_FINISH=true;is_back_maintab=true");
        assertEquals("https://a.example/pay", shadow(activity).postedUrl);
        assertEquals("a=1", new String(shadow(activity).postedData));
        // With post data the page goes through postUrl, so loadUrl is never called and the
        // shadow's last loaded URL stays null.
        assertNull(shadow(activity).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        // With the back-key extra set, back finishes the screen and onKeyDown reports the key as
        // handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonWebBackToMainTabStartsTheMainTab() {
        CommonWebActivity activity = openCommon(URL + "=https://a.example/p;is_back_maintab=true");
        activity.finish();
        // Finishing with is_back_maintab set starts the main tab from the application context, so
        // the intent is read from the application's shadow and carries FLAG_ACTIVITY_NEW_TASK,
        // which Android needs for a start outside an activity, plus CLEAR_TOP.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        // Building MainTabActivity from that intent checks that the launch really works, not only
        // that the class name is right.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.title_bar_title)).getText().toString());

        // Without the is_back_maintab extra, finishing starts nothing.
        activity = openCommon(URL + "=https://a.example/p");
        activity.finish();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ----- CommonJsHandler

    @Test
    public void jsHandlerAnswersTheFunctions() {
        CommonWebActivity activity = openCommon(URL + "=https://a.example/p");
        Location location = new Location("gps");
        location.setLatitude(30.5);
        location.setLongitude(120.25);
        // lastLocation is read when the page asks; longitude and latitude come back under lon and
        // lat with result 0.
        AppConfig.getInstance().lastLocation = location;
        assertEquals("JsBridge.callback(\"cb\",{\"result\":0,\"data\":{\"lon\":120.25,\"lat\":30.5}})",
                call(activity, "getLocation", null));
        // With no known location the answer is result -1 and carries no data.
        AppConfig.getInstance().lastLocation = null;
        assertEquals("JsBridge.callback(\"cb\",{\"result\":-1})", call(activity, "getLocation", null));

        // type 0 loads the URL in the current WebView; type 1 starts a new CommonWebActivity with
        // the URL under the same extra key.
        call(activity, "openPage", "{url:'https://a.example/in', type:0}");
        assertEquals("https://a.example/in", shadow(activity).getLastLoadedUrl());
        call(activity, "openPage", "{url:'https://a.example/new', type:1}");
        Intent page = started(activity);
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://a.example/new", page.getStringExtra(URL));

        call(activity, "openInBrowser", "{url:'https://a.example/out'}");
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://a.example/out", browser.getDataString());
        // Without a url nothing is started, so started() returns null.
        call(activity, "openInBrowser", "{}");
        assertNull(started(activity));

        call(activity, "copyLink", "{url:'https://a.example/link'}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://a.example/link", clipboard.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network reports type "wifi"; with no active network the type
        // is "no".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(call(activity, "getNetWork", null).contains("{\"type\":\"wifi\"}"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(call(activity, "getNetWork", null).contains("{\"type\":\"no\"}"));

        // CommonJsHandler returns false for a name it does not know, instead of answering.
        assertFalse(new CommonJsHandler().handle(bridge(activity), "nope", null, "cb"));
        // closePage answers result 0 and then finishes the screen.
        assertEquals("JsBridge.callback(\"cb\",{\"result\":0})", call(activity, "closePage", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsSetPageViewBuildsOrHidesTheMenuAndSetsHistoryBack() {
        CommonWebActivity activity = openCommon(URL + "=https://a.example/p");
        // The "more" item has isHide true and is left out, so only "Share" becomes a view;
        // historyBack:1 makes back walk the web history.
        call(activity, "setPageView", "{menu:[{type:'share', bind:'m1', text:'Share'}, {type:'more', bind:'m2', isHide:true}], historyBack:1}");
        // The title bar's right area holds the menu.
        ViewGroup right = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2);
        // The item container is kept so that its visibility can still be checked after the menu is
        // cleared below.
        ViewGroup items = (ViewGroup) right.getChildAt(0);
        assertEquals(1, items.getChildCount());
        assertEquals("Share", ((TextView) items.getChildAt(0)).getText().toString());
        // A tap answers the page on the item's bind id m1, not on "cb".
        items.getChildAt(0).performClick();
        assertEquals("JsBridge.callback(\"m1\",{\"result\":0})", shadow(activity).getLastEvaluatedJavascript());

        // With historyBack set and history to go back to, back calls goBack once and leaves the
        // screen open.
        shadow(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // An empty page view hides the existing item container and drops historyBack, so back
        // finishes the screen again.
        call(activity, "setPageView", "{}");
        assertEquals(View.GONE, items.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsPolicySetSendsTheAcceptanceAndClearsTheFlag() throws Exception {
        // The server-side user for the test session is changed in place, so the next server read
        // sees a policy waiting to be accepted.
        final JsonObject user = server.state().find("users", "sessionId", SESSION);
        user.addProperty("policyToAccept", true);
        GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
        CommonWebActivity activity = openCommon(URL + "=https://a.example/notice");
        // The bridge answers at once and clears the flag, while the acceptance reaches the server
        // later, hence the wait on the server's record below.
        assertEquals("JsBridge.callback(\"cb\",{\"result\":0})", call(activity, "policySet", null));
        assertFalse(GlobalVariable.IS_OPEN_POLICY_WEBVIEW.get());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !user.get("policyToAccept").getAsBoolean();
            }
        });
    }

    // ----- WlbSimSettingWebActivity and W3WebActivity

    private static Intent wlb(String serial) {
        // The SIM settings screen gets its page URL and the serial of the device it polls.
        return intent(URL + "=https://a.example/sim;com.mcu.LinkHome.EXTRA_DEVICE_ID=" + serial);
    }

    @Test
    public void wlbPollsTheDeviceUntilOnlineThenPostsTheEventAndCloses() throws Exception {
        // Status 0 keeps the device offline, so the polling must not finish the screen.
        putDevice("{deviceSerial:'W1', status:0}");
        // Registered before the screen opens so any event it posts is counted; the finally block
        // unregisters even when an assertion fails, so this instance does not stay subscribed to
        // the default bus.
        EventBus.getDefault().register(this);
        try {
            final WlbSimSettingWebActivity activity = open(WlbSimSettingWebActivity.class, wlb("W1")).get();
            assertEquals("https://a.example/sim", shadow(activity).getLastLoadedUrl());
            // For six seconds the main looper is idled every 20 ms, letting several polling rounds
            // deliver their results while the device is still offline.
            long end = System.currentTimeMillis() + 6000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertFalse(activity.isFinishing());
            // Marking the device online on the server makes a later poll finish the screen and
            // post exactly one event.
            serverDevice("W1").addProperty("status", 1);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            assertEquals(1, mEvents);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void wlbLoadErrorDialogClosesAndLeavingStopsThePolling() throws Exception {
        // W2 is already online, yet closing through the error dialog and destroying the screen
        // must post no event.
        putDevice("{deviceSerial:'W2', status:1}");
        EventBus.getDefault().register(this);
        try {
            ActivityController<WlbSimSettingWebActivity> controller = open(WlbSimSettingWebActivity.class, wlb("W2"));
            WlbSimSettingWebActivity activity = controller.get();
            // -2 is WebViewClient.ERROR_HOST_LOOKUP; a load error opens a dialog with the w3 wifi
            // description, and its positive button closes the screen.
            shadow(activity).getWebViewClient().onReceivedError(web(activity), -2, "no network", "https://a.example/sim");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.w3_wifi_description), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            // After destroy, the private polling task is read by reflection and the test waits for
            // it to reach FINISHED.
            controller.destroy();
            final AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(activity, "mDeviceStatusTask");
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return task.getStatus() == AsyncTask.Status.FINISHED;
                }
            });
            assertEquals(0, mEvents);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void w3LoadsTheUrlAndItsLoadErrorDialogClosesIt() {
        W3WebActivity activity = open(W3WebActivity.class, intent(URL + "=https://a.example/w3")).get();
        assertEquals("https://a.example/w3", shadow(activity).getLastLoadedUrl());
        // W3WebActivity handles a load error the same way: one error, one dialog, and the positive
        // button finishes the screen.
        shadow(activity).getWebViewClient().onReceivedError(web(activity), -2, "no network", "https://a.example/w3");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    // ----- WebUtils

    private static Activity host() {
        // A plain activity is enough here, since the helpers only start screens from it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static UserInfo user(int areaId) {
        UserInfo userInfo = new UserInfo();
        userInfo.setAreaId(areaId);
        // setUserInfo makes this user the current one, whose area id the terms and policy helpers
        // read.
        UserManager.getInstance().setUserInfo(userInfo);
        return userInfo;
    }

    @Test
    public void webUtilsOpenTheServerAndTermsPages() {
        Activity host = host();
        // The payment and bill pages are built from the server URL, the session id and
        // clientType=android.
        WebUtils.openPaymentInformation(host);
        assertEquals(server.url() + "/cloud/subscribe/card/change?sessionId=" + SESSION + "&clientType=android",
                started(host).getStringExtra(URL));
        WebUtils.openSearchHistoryBill(host);
        assertEquals(server.url() + "/cloud/subscribe/paymentInfo/query?sessionId=" + SESSION + "&clientType=android",
                started(host).getStringExtra(URL));
        // Area 114 sends the service terms page to one regional host and area 1 to another, both
        // in CommonWebActivity.
        user(114);
        WebUtils.openSearchService(host);
        assertTrue(started(host).getStringExtra(URL).startsWith("https://m.region-ru.example/"));
        user(1);
        WebUtils.openSearchService(host);
        Intent terms = started(host);
        assertTrue(terms.getStringExtra(URL).startsWith("https://m.region-global.example/"));
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());

        // The post data d=1 and the three flags land in the started intent's extras, and
        // FLAG_ACTIVITY_CLEAR_TOP is the only flag set.
        WebUtils.openWebView(host, "https://a.example/x", "d=1", false, true, true);
        Intent full = started(host);
        assertEquals("d=1", full.getStringExtra("com.mcu.LinkHome.EXTRA_POST_DATA"));
        assertFalse(full.getBooleanExtra("com.mcu.LinkHomeEXTRA_WEBVIEW_IS_SHOW_TITLE", true));
        assertTrue(full.getBooleanExtra("is_back_maintab", false));
        assertTrue(full.getBooleanExtra("com.mcu.LinkHomeEXTRA_IS_BACK_KEY_TO_FINISH", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, full.getFlags());
    }

    @Test
    public void openPolicyWebViewOpensTheNoticeOnlyWhenThePolicyWaits() throws Exception {
        user(7);
        // A one-element array, so that the anonymous listener can set a value the test reads.
        final boolean[] loggedIn = new boolean[1];
        WebUtils.OpenPolicyWebViewListen listener = new WebUtils.OpenPolicyWebViewListen() {
            @Override
            public void onLoginSuccess() {
                loggedIn[0] = true;
            }
        };
        Activity plain = host();
        // With no policy to accept, the helper reports login success and starts no screen.
        WebUtils.openPolicyWebView(plain, listener);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loggedIn[0];
            }
        });
        assertNull(started(plain));

        // Once the server marks a policy to accept, the helper instead finishes the host, starts
        // the notice page with area id 7 and is_back_maintab, sets the policy flag and does not
        // report login success.
        server.state().find("users", "sessionId", SESSION).addProperty("policyToAccept", true);
        final Activity login = host();
        loggedIn[0] = false;
        WebUtils.openPolicyWebView(login, listener);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent notice = started(login);
        assertEquals(server.url() + "/front_static/front/important_notice.html?areaId=7", notice.getStringExtra(URL));
        assertTrue(notice.getBooleanExtra("is_back_maintab", false));
        assertTrue(GlobalVariable.IS_OPEN_POLICY_WEBVIEW.get());
        assertFalse(loggedIn[0]);
    }
}
