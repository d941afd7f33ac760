package daltatix;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Adaptee interface for which clients provide concrete implementations.
 * <p>
 * The clients provides implementation for adaptee methods, with each implementation handling the 
 * particular framework adaptation specifics.
 */
public interface CancelableAdaptee {

    void start();

    void stop();

    void setText(String text);

    JComponent getComponent();

    /**
     * Each listener added here should be taken off with removeCancelListener once it is no longer
     * wanted.
     */
    void addCancelListener(ActionListener listener);
    void removeCancelListener(ActionListener listener);
    
}
