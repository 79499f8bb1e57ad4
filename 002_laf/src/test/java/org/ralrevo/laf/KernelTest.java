/*
 * Tests Kernel against a temporary installation in which etc and the platform folder named by
 * netbeans.home share one root. The first start must set Metal, HTML rendering and the combo box
 * UI, edit netbeans.conf and write a scheme. Loading, saving and reloading keep every line,
 * whether or not its key is listed in Keys.
 */
package org.ralrevo.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.UIManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sun.swing.PrintColorUIResource;

public class KernelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Path etc;

    @Before
    public void installation() throws Exception {
        etc = tmp.newFolder("etc").toPath();
        System.setProperty("netbeans.home", new File(tmp.getRoot(), "platform").getPath());
    }

    @Test
    public void loadKernelResetsMetalEditsConfAndCreatesTheScheme() throws Exception {
        Path conf = etc.resolve("netbeans.conf");
        Files.write(conf, Arrays.asList("netbeans_default_options=\"-J-Xss2m\""));
        Kernel.load_kernel();
        assertEquals(Arrays.asList("netbeans_default_options=\"-J-Xss2m"
                + " -J-Dswing.aatext=true -J-Dawt.useSystemAAFontSettings=lcd\""), Files.readAllLines(conf));
        // load_kernel must leave Metal installed, with Swing HTML rendering switched on and the
        // basic combo box UI set.
        assertEquals("Metal", UIManager.getLookAndFeel().getID());
        assertEquals("true", System.getProperty("nb.useSwingHtmlRendering"));
        assertEquals("javax.swing.plaf.basic.BasicComboBoxUI", UIManager.get("ComboBoxUI"));
        // There is one loaded color for each line of the scheme file, since no key is filtered out
        // here.
        assertEquals(Files.readAllLines(etc.resolve("netbeans.idp_scheme")).size(), Kernel.getColors().length);
        Color control = Arrays.stream(Kernel.getColors()).filter(c -> c.getName().equals("control")).findFirst().get();
        assertEquals(control.getObject(), UIManager.get("control"));
    }

    @Test
    public void loadSaveAndReloadKeepEveryLine() throws Exception {
        Path other = tmp.newFile("other_scheme").toPath();
        // A key outside Keys is still applied, and its SS tag puts a PrintColorUIResource into
        // UIManager.
        Files.write(other, Arrays.asList("C[no.such.key:SS:1,2,3,255:...]"));
        Kernel.load(other.toString());
        assertSame(PrintColorUIResource.class, UIManager.get("no.such.key").getClass());

        Kernel.getColors()[0].setR(9);
        Kernel.save();
        assertEquals(Arrays.asList("C[no.such.key:SS:9,2,3,255:...]"), Files.readAllLines(etc.resolve("netbeans.idp_scheme")));
        // The unsaved change to 50 is dropped, because reload reads the saved file back.
        Kernel.getColors()[0].setR(50);
        Kernel.reload();
        assertEquals(new java.awt.Color(9, 2, 3), UIManager.get("no.such.key"));
    }
}
