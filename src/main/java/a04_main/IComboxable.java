/*
 * Each item supplies two strings: a display text and a code.
 */
package a04_main;

public interface IComboxable {

    String toStringForCombo();
    String getCodeForCombo();
}
