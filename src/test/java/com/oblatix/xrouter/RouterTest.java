/*
 * Tests under Robolectric that XRouter.create turns a navigator interface into an object whose
 * method calls start activities. Each test calls navigator methods on a set-up Activity, or on the
 * Application, and then checks the target class, extras, flags and request code of the Intent that
 * was started. The started() helper takes that Intent off the shadow's queue, so each check
 * consumes exactly one start. A route whose path has no screen must start nothing and must log
 * instead.
 */
package com.oblatix.xrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.oblatix.discovery.CommonWebActivity;
import com.oblatix.discovery.WlbSimSettingWebActivity;
import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;
import com.videogo.xrouter.navigator.MainNavigator;
import com.videogo.xrouter.navigator.WebNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The router: navigator methods start the screens that the build-time route table (the screens'
 * ARouter @Route) names.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** A navigator with a flagged route and a route for a result, both to a screen of the project. */
    interface TestNavigator {
        /**
         * getFlags is compared for equality below, so this flag must reach the Intent unchanged
         * and the router must add no other flag when it starts from an Activity.
         */
        @Route(path = WebNavigator._WebActivity, flags = Intent.FLAG_ACTIVITY_CLEAR_TOP)
        void toCleared(@Extra("n") int n, @Extra("d") double d);

        /**
         * A request code makes an Activity caller start the screen for a result, so the test reads
         * it with getNextStartedActivityForResult rather than started().
         */
        @Route(path = WebNavigator._WlbSimSettingWebActivity, requestCode = 7)
        void toForResult(@Extra("ok") boolean ok);
    }

    /**
     * JUnit builds a new instance for each test, so every test gets its own resumed Activity with
     * an empty queue of started Intents.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns null when nothing was started, which aPathWithoutScreenStartsNothing asserts.
     */
    private Intent started() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void webNavigatorOpensTheWebScreensWithTheNamedExtras() {
        WebNavigator navigator = XRouter.create(WebNavigator.class, mActivity);
        // The one-argument overload must put only the URL extra on the Intent.
        navigator.toWebViewActivity("https://a.example/1");
        Intent intent = started();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://a.example/1", intent.getStringExtra("com.mcu.LinkHome.EXTRA_URL"));

        // The four-argument overload maps its arguments, in order, to the URL, post data, go-back
        // flag and title extras.
        navigator.toWebViewActivity("https://a.example/2", "p=1", true, "Title");
        intent = started();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p=1", intent.getStringExtra("com.mcu.LinkHome.EXTRA_POST_DATA"));
        assertTrue(intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_WEBVIEW_GOBACK", false));
        assertEquals("Title", intent.getStringExtra("com.mcu.LinkHome.EXTRA_TITLE"));

        navigator.toWlbSimSettingWebActivity("W1", "https://a.example/sim");
        intent = started();
        assertEquals(WlbSimSettingWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("W1", intent.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        assertEquals("https://a.example/sim", intent.getStringExtra("com.mcu.LinkHome.EXTRA_URL"));
    }

    @Test
    public void aPathWithoutScreenStartsNothing() {
        XRouter.create(MainNavigator.class, mActivity).toEmptyActivity();
        assertNull(started());
        // The message is read at index 0, so it must be the first log under the XRouter tag in
        // this test.
        assertEquals("no route found for /main/EmptyActivity", ShadowLog.getLogsForTag("XRouter").get(0).msg);
    }

    @Test
    public void flagsAndRequestCodesReachTheIntent() {
        TestNavigator navigator = XRouter.create(TestNavigator.class, mActivity);
        navigator.toCleared(3, 1.5);
        Intent intent = started();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals(3, intent.getIntExtra("n", 0));
        assertEquals(1.5, intent.getDoubleExtra("d", 0), 0);

        navigator.toForResult(true);
        ShadowActivity.IntentForResult result = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(7, result.requestCode);
        assertTrue(result.intent.getBooleanExtra("ok", false));

        // Outside a screen the route starts a new task, and no result can come back.
        Application app = RuntimeEnvironment.getApplication();
        // An Application cannot receive a result, so the route must start with
        // FLAG_ACTIVITY_NEW_TASK as its only flag instead of using requestCode 7.
        XRouter.create(TestNavigator.class, app).toForResult(false);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // The default of true shows that the false argument was written to the Intent and not
        // simply missing.
        assertFalse(intent.getBooleanExtra("ok", true));
    }
}
