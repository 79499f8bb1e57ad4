/*
 * Checks that the module installer stores and registers Titan on a first install, and that the
 * theme registers a dark icon filter.
 */
package org.ralrevo.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.RGBImageFilter;
import java.util.Arrays;
import java.util.prefs.Preferences;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import org.junit.Test;
import org.openide.util.NbPreferences;

public class TitanTest {

    @Test
    public void validateStoresTitanOnlyOnFirstInstallAndRegistersIt() throws Exception {
        Preferences prefs = NbPreferences.root().node("laf");
        // Clearing the laf node acts as a first install, where validate stores Titan, and a value
        // already stored must survive a later validate.
        prefs.clear();
        new Installer().validate();
        assertEquals(TitanLookAndFeel.class.getName(), prefs.get("laf", null));
        assertTrue(Arrays.stream(UIManager.getInstalledLookAndFeels()).anyMatch(info
                -> info.getName().equals("Titan") && info.getClassName().equals(TitanLookAndFeel.class.getName())));
        prefs.put("laf", "other");
        new Installer().validate();
        assertEquals("other", prefs.get("laf", null));
        prefs.clear();
    }

    @Test
    public void themeFiltersIconsDarkKeepingAlpha() {
        UIDefaults table = new UIDefaults();
        new TitanTheme().addCustomEntriesToTable(table);
        RGBImageFilter filter = (RGBImageFilter) table.get("nb.imageicon.filter");
        assertTrue(filter instanceof DarkIconFilter);
        // For the half-transparent light pixel 0x80F0E0E0, brightness 240/255 turns into about
        // 15/255, so alpha stays 0x80, red comes out near 15 and blue near 14.
        int out = filter.filterRGB(0, 0, 0x80F0E0E0);
        assertEquals(0x80, out >>> 24);
        assertTrue((out & 0xFF) < 0x40 && ((out >> 16) & 0xFF) >= (out & 0xFF));
    }
}
