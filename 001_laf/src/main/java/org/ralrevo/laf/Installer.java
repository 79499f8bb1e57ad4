/*
 * Hooks the look and feel into the module lifecycle. validate stores the Titan class as the
 * preferred look and feel only the first time, using the idp.titan.installed flag, and then
 * registers it with UIManager. restored queues Kernel.load_kernel on the event thread and
 * Kernel.load_companion for when the main window is ready.
 */
package org.ralrevo.laf;

import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

public class Installer extends ModuleInstall {
private static boolean try_to_load_companion_colors=false;
 
    @Override
    public void restored() {
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                Kernel.load_kernel();
            }
         });
        WindowManager.getDefault().invokeWhenUIReady(new Runnable(){
            @Override
            public void run() {
                Kernel.load_companion();
            }
           
        });
    }
    
    

    @Override
    public void validate() throws IllegalStateException {
        Preferences prefs = NbPreferences.root().node("laf");
        if(!prefs.getBoolean("idp.titan.installed", false)){
            prefs.put("laf", TitanLookAndFeel.class.getName());
        }
        prefs.putBoolean("idp.titan.installed", true);
        TitanLookAndFeel.self_install();
    }

    
    
}
