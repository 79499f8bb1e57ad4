/*
 * Drives Kernel against a throwaway installation, with an etc folder and a platform folder named
 * by netbeans.home sharing one temporary root. Titan is installed as look and feel before each
 * test. The tests cover the first start, loading, saving and reloading a scheme file, and
 * switching the editor to the Titan color profile.
 */
package org.ralrevo.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.editor.settings.storage.api.EditorSettings;
import org.openide.filesystems.FileUtil;

public class KernelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Path etc;

    @Before
    public void installation() throws Exception {
        etc = tmp.newFolder("etc").toPath();
        // Kernel locates its files through this property, so the tests expect netbeans.conf and
        // the scheme file under the etc folder beside it.
        System.setProperty("netbeans.home", new File(tmp.getRoot(), "platform").getPath());
        UIManager.setLookAndFeel(new TitanLookAndFeel());
    }

    @Test
    public void loadKernelEditsConfCreatesSchemeAndTunesTheTheme() throws Exception {
        Path conf = etc.resolve("netbeans.conf");
        // Only the netbeans_default_options line gets the anti-aliasing flags, added inside its
        // closing quote, and the a=1 line must stay as it is.
        Files.write(conf, Arrays.asList("a=1", "netbeans_default_options=\"-J-Xss2m\""));
        Kernel.load_kernel();
        assertEquals(Arrays.asList("a=1", "netbeans_default_options=\"-J-Xss2m"
                + " -J-Dswing.aatext=true -J-Dawt.useSystemAAFontSettings=lcd\""), Files.readAllLines(conf));
        // The first scheme written has one line for each key in Keys.color_keys.
        assertEquals(Keys.color_keys.length, Files.readAllLines(etc.resolve("netbeans.idp_scheme")).size());
        Color[] scheme = Kernel.getColors();
        assertEquals("primary1", scheme[0].getName());
        // Entry 0 is primary1 from the theme, and entry 9 is control, the first plain Swing key,
        // whose color must match what UIManager holds.
        assertEquals(scheme[0].getObject(), new TitanTheme().getPrimary1());
        assertEquals(scheme[9].getObject(), UIManager.get(scheme[9].getName()));

        ((Callable<?>) UIManager.get("nb.laf.postinstall.callable")).call();
        // After the post-install callable runs, the style sheet's rule for links must carry scheme
        // entry 8, the httplink key.
        StyleSheet css = new HTMLEditorKit().getStyleSheet();
        java.awt.Color link = css.getForeground(css.getRule("a"));
        // Only RGB is compared, as six hex digits in the getHEX format such as #FF8000, because
        // the alpha byte is masked away.
        assertEquals(scheme[8].getHEX(), String.format("#%06X", link.getRGB() & 0xFFFFFF));
    }

    @Test
    public void loadSaveAndReloadKeepOnlySchemeKeys() throws Exception {
        Path other = tmp.newFile("other_scheme").toPath();
        // One line names a scheme key and the other a key missing from Keys, which this part
        // drops, so only one color is left.
        Files.write(other, Arrays.asList("C[control:SF:1,2,3,255:...]", "C[no.such.key:SF:4,5,6,255:...]"));
        Kernel.load(other.toString());
        assertEquals(1, Kernel.getColors().length);
        assertEquals(new java.awt.Color(1, 2, 3), UIManager.get("control"));

        // The record is edited in place, and save writes it to etc/netbeans.idp_scheme, not to the
        // file it came from.
        Kernel.getColors()[0].setR(9);
        Kernel.save();
        assertEquals(Arrays.asList("C[control:SF:9,2,3,255:...]"), Files.readAllLines(etc.resolve("netbeans.idp_scheme")));
        // reload rereads the saved file, so the unsaved change to 50 is lost and UIManager gets
        // red 9 again.
        Kernel.getColors()[0].setR(50);
        Kernel.reload();
        assertEquals(new java.awt.Color(9, 2, 3), UIManager.get("control"));
        assertTrue(Kernel.getColors()[0].getObject().equals(UIManager.get("control")));
    }

    @Test
    public void loadCompanionSwitchesToTitanAndStaysQuietOnceItIsActive() throws Exception {
        // Creates the Titan profile's colorings file in the config filesystem, so a Titan font and
        // color profile exists.
        FileUtil.createData(FileUtil.getConfigRoot(), "Editors/FontsColors/Titan/Defaults/colorings.xml");
        Kernel.load_companion();
        assertEquals("Titan", EditorSettings.getDefault().getCurrentFontColorProfile());

        // With Titan already current, a second call must return without opening a modal dialog,
        // and a thread still alive after five seconds counts as blocked.
        Thread second = new Thread(Kernel::load_companion);
        second.start();
        second.join(5000);
        boolean blockedByDialog = second.isAlive();
        // Windows are disposed before the assertion, so a dialog left open does not outlive a
        // failing test.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        assertFalse(blockedByDialog);
    }
}
