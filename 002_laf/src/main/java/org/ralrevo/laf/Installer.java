/*
 * Module lifecycle hook: when the module is restored, it queues Kernel.load_kernel on the Swing
 * event thread, where UIManager and component changes are made.
 */
package org.ralrevo.laf;

import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;

/**
 * Manages a module's lifecycle.
 */
public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        Kernel.load_kernel();
                    }

                }
        );
    }
}
