/*
 * A date plus hour:minute text field: the constructor installs a mask built from formatDateHhMm
 * and sizes the field to the mask length, and setKeymap gives instances that have no keymap a
 * single keymap shared by all of them, loaded with bindings that leave out up and down.
 */
package a_main_02;

import javax.swing.text.Keymap;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Pour formatter les Tf date+heure:min
 */
public class FmtTfDtHrMnSansUpDown extends FmtTfDtHrMn {

    static final Logger logger = LogManager.getLogger(FmtTfDtHrMnSansUpDown.class.getName());

    protected static Keymap sharedKeymap;

    public FmtTfDtHrMnSansUpDown() {
        try {
            mask = new MaskFormatter(formatDateHhMm);
        } catch (Exception e) {
            logger.info(e);
        }
        mask.install(this);
        init(formatDateHhMm.length());
    }

    /**
     * Keymap partagee, chargee avec les liaisons sans haut/bas
     */
    @Override
    public void setKeymap(Keymap map) {
        if (map == null) {
            // Clearing the shared keymap as well means the next non-null call builds a new one
            // from its argument.
            super.setKeymap(null);
            sharedKeymap = null;
            return;
        }
        if (getKeymap() == null) {
            if (sharedKeymap == null) {
                // Removing any keymap already registered under this name means the new one is
                // created with the map passed here as its parent.
                removeKeymap("OverwriteMap");
                sharedKeymap = addKeymap("OverwriteMap", map);
                loadKeymap(sharedKeymap, bindingsSansUpDownJt, defaultActionsSansUpDownJt);
            }
            map = sharedKeymap;
        }
        super.setKeymap(map);
    }

}
