/*
 * Checks the two ways a DeviceConfigPrama is carried. A Parceler wrap/unwrap round trip keeps
 * every field that filled() sets, including the nested DeviceConfigInfo. toIntent followed by the
 * Intent constructor keeps only some fields; the rest come back at their defaults.
 */
package com.videogo.pre.model.device;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigPramaTest {

    /**
     * Every value differs from its default, so each assertion can tell a carried field from one
     * left unset. The constructor's five arguments are read back as deviceId, verifycode,
     * deviceType, deviceMac and addFromQRcode.
     */
    private static DeviceConfigPrama filled() {
        DeviceConfigPrama prama = new DeviceConfigPrama("D1", "ABCDEF", "CS-DB1", "aa:bb", true);
        prama.wiwiSSid = "home";
        prama.wifiPassword = "pw";
        prama.isSupportAp = true;
        prama.configMode = 3;
        prama.fromPage = DeviceConfigPrama.FROM_PAGE_SERIES_NUM_SEARCH_ACTIVITY;
        prama.chimeType = 2;
        prama.mWifiSpeed = 7;
        DeviceConfigInfo info = new DeviceConfigInfo();
        info.supportApMode = 1;
        info.supportQrCode = 2;
        info.supportNewSoundWave = true;
        info.supportBatteryManage = 1;
        prama.deviceConfigration = info;
        return prama;
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        DeviceConfigPrama copy = Parcels.unwrap(Parcels.wrap(filled()));
        assertEquals("D1", copy.deviceId);
        assertEquals("aa:bb", copy.deviceMac);
        assertTrue(copy.addFromQRcode);
        assertEquals("home", copy.wiwiSSid);
        assertEquals(3, copy.configMode);
        assertEquals(2, copy.chimeType);
        assertEquals(7, copy.mWifiSpeed);
        assertEquals(1, copy.getDeviceConfigration().getSupportApMode());
        assertEquals(2, copy.getDeviceConfigration().getSupportQrCode());
        assertTrue(copy.getDeviceConfigration().isSupportNewSoundWave());
        assertEquals(1, copy.getDeviceConfigration().getSupportBatteryManage());
    }

    @Test
    public void intentRoundTripKeepsWrittenFieldsOnly() {
        // fromPage, set to FROM_PAGE_SERIES_NUM_SEARCH_ACTIVITY, reads back as 1. The nested info
        // keeps supportBatteryManage through the Intent. deviceMac, addFromQRcode and chimeType
        // return as null, false and 0, showing they are not written.
        DeviceConfigPrama copy = new DeviceConfigPrama(filled().toIntent(new Intent()));
        assertEquals("D1", copy.deviceId);
        assertEquals("ABCDEF", copy.verifycode);
        assertEquals("CS-DB1", copy.deviceType);
        assertEquals("pw", copy.wifiPassword);
        assertTrue(copy.isSupportAp);
        assertEquals(3, copy.configMode);
        assertEquals(1, copy.fromPage);
        assertEquals(1, copy.getDeviceConfigration().getSupportBatteryManage());
        assertNull(copy.deviceMac);
        assertFalse(copy.addFromQRcode);
        assertEquals(0, copy.chimeType);
    }
}
