/*
 * Checks the Brightness module through the host's dispatcher. setAppBrightness turns a 0 to 255
 * value into the window's 0 to 1 brightness and switches the system mode to manual. setBrightness
 * writes the system setting that getBrightness reads back. Both raise 0 or a missing value to 1.
 * Each test gets a fresh Host from setUp.
 */
package cn.welneto.apicloud;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.uzmap.pkg.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {

    private static final String MODULE = "cn.welneto.apicloud.Brightness";
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    private float windowBrightness() {
        return host.activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * getInt without a default throws SettingNotFoundException when the setting was never written,
     * so a missing write fails the test instead of reading a default.
     */
    private int system(String name) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(host.activity.getContentResolver(), name);
    }

    @Test
    public void setAppBrightnessScalesToTheWindowAndSwitchesToManual() throws Throwable {
        host.call(MODULE, "setAppBrightness", "{\"brightness\":128}");
        // 128 on the 0 to 255 scale becomes 128/255, about 0.502, and the tolerance absorbs float
        // rounding.
        assertEquals(128 / 255f, windowBrightness(), 1e-6);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void setAppBrightnessRaisesZeroToOne() throws Throwable {
        host.call(MODULE, "setAppBrightness", "{\"brightness\":0}");
        assertEquals(1 / 255f, windowBrightness(), 1e-6);
    }

    @Test
    public void setBrightnessWritesTheSystemSettingThatGetBrightnessReads() throws Throwable {
        host.call(MODULE, "setBrightness", "{\"brightness\":200}");
        assertEquals(200, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(200, host.call(MODULE, "getBrightness", "{}").last().getInt("brightness"));
    }

    @Test
    public void setBrightnessRaisesZeroToOne() throws Throwable {
        // An empty params object gives no brightness at all, and the stored value is still
        // expected to be 1, the same floor as for an explicit 0.
        host.call(MODULE, "setBrightness", "{}");
        assertEquals(1, system(Settings.System.SCREEN_BRIGHTNESS));
    }
}
