/*
 * Registers a Metal-based look and feel under the Titan bundle label, and makes TitanTheme the
 * current Metal theme when defaults are first built. getDefaults and initialize only defer to
 * Metal.
 */
package org.ralrevo.laf;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.openide.util.NbBundle;

public class TitanLookAndFeel extends MetalLookAndFeel {
    public static void self_install(){
        UIManager.installLookAndFeel(new UIManager.LookAndFeelInfo(
                NbBundle.getMessage(TitanLookAndFeel.class, "LBL_TITAN"),
                TitanLookAndFeel.class.getName()));
    }
    @Override
    public String getName(){
        return NbBundle.getMessage(TitanLookAndFeel.class, "LBL_TITAN");
    }
    
    @Override
     protected void createDefaultTheme(){
        super.createDefaultTheme();
        // Keeps a TitanTheme that is already current; any other theme, including the one the super
        // call just installed, is replaced.
        if(!(getCurrentTheme() instanceof TitanTheme)){
            setCurrentTheme(new TitanTheme());
        }
    }
    
    @Override
    public UIDefaults getDefaults(){
        return super.getDefaults();
    }
    
    @Override
    public void initialize(){
        super.initialize();
    }

}
