/*
 * Tests BaseModule's helpers directly on the instance the host's dispatcher creates. It checks the
 * quality labels, and that saveBitmap creates folders and picks the format by ending. It also
 * checks that saveBitmap rejects bad input, as well as the two callback shapes and the window
 * brightness reading. setUp builds a fresh Host and fetches the module for each test.
 */
package com.dorrobex.AliyunPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import com.uzmap.pkg.host.Host;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseModuleTest {

    private Host host;
    private BaseModule module;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        module = (BaseModule) host.module("com.dorrobex.AliyunPlayer.BaseModule");
    }

    @Test
    public void qualityLabelsComeFromTheStringResources() {
        // LD is compared with the string resource itself, while the other labels are checked
        // against fixed text.
        assertEquals(host.activity.getString(com.dorrobex.R.string.aliyunplayer_ld), module.qualityMap.get("LD"));
        assertEquals("高清", module.qualityMap.get("SD"));
        assertEquals("超清", module.qualityMap.get("HD"));
        assertEquals("4K", module.qualityMap.get("4K"));
    }

    private int firstByte(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read();
        }
    }

    @Test
    public void saveBitmapMakesFoldersAndPicksTheFormatByTheEnding() throws Exception {
        // A blank 4 by 3 bitmap is enough; decoding the file back to a width of 4 shows the PNG
        // holds the same image.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Neither a nor a/b exists beforehand, so saveBitmap has to create the parent folders.
        File png = new File(host.realPath("fs://a/b/shot.png"));
        module.saveBitmap(bitmap, png.getPath());
        assertEquals(0x89, firstByte(png));
        assertEquals(4, BitmapFactory.decodeFile(png.getPath()).getWidth());
        File jpeg = new File(host.realPath("fs://c/shot.jpg"));
        module.saveBitmap(bitmap, jpeg.getPath());
        assertEquals(0xFF, firstByte(jpeg));
        // Counts the process's open file descriptors in /proc/self/fd before and after a save;
        // equal counts mean the save closed its stream.
        File descriptors = new File("/proc/self/fd");
        int open = descriptors.list().length;
        module.saveBitmap(bitmap, png.getPath());
        assertEquals("the file stays open", open, descriptors.list().length);
    }

    @Test
    public void saveBitmapRejectsANullBitmapOrAnEmptyPath() throws Exception {
        // Each row is one bad input: a null bitmap with a valid path, then a valid bitmap with an
        // empty path. Each must throw IllegalArgumentException and leave no x.png behind.
        for (Object[] bad : new Object[][]{{null, host.realPath("fs://x.png")}, {Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), ""}}) {
            try {
                module.saveBitmap((Bitmap) bad[0], (String) bad[1]);
                throw new AssertionError("accepted");
            } catch (IllegalArgumentException expected) {
                assertFalse(new File(host.realPath("fs://x.png")).exists());
            }
        }
    }

    @Test
    public void callbacksSendStatusOrEventType() throws Exception {
        Host.Results results = new Host.Results();
        // A context with null params carries only the callback, which is all these two callbacks
        // use.
        UZModuleContext context = new UZModuleContext(host.activity, null, results);
        module.callback(context, true);
        assertTrue(results.last().getBoolean("status"));
        module.callback(context, "prepared");
        assertEquals("prepared", results.last().getString("eventType"));
    }

    @Test
    public void screenBrightnessIsTheWindowsOnA255Scale() {
        WindowManager.LayoutParams attrs = host.activity.getWindow().getAttributes();
        attrs.screenBrightness = 0.5f;
        host.activity.getWindow().setAttributes(attrs);
        // Window brightness 0.5 times 255 gives 127.5, so the result is expected as an unrounded
        // float.
        assertEquals(127.5f, module.getScreenBrightness(), 1e-4);
    }
}
