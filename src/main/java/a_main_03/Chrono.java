/*
 * Measures wall-clock time between startTime and afficheDuree and logs both ends through log4j,
 * the end line carrying the message padded to 22 characters and the elapsed milliseconds formatted
 * by Utils_04.
 */
package a_main_03;

import a04_main.Utils_04;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 *  mesure et journalise la duree d'execution entre startTime() et afficheDuree()
 *
 */
public class Chrono {

    public static final String DEBUGAFFICHE = "debugaffiche";

    static final Logger logger = LogManager.getLogger(Chrono.class.getName());

    /**
     * Stays null until startTime runs, so calling afficheDuree first throws NullPointerException
     * on unboxing.
     */
    Long dtDeb;
    Long dtFin;

    public void startTime(String msg) {
        dtDeb = System.currentTimeMillis();
        logger.info("    Debut " + msg);
    }

    private void stopTime() {
        dtFin = System.currentTimeMillis();
    }

    public void afficheDuree(String msg) {
        stopTime();
        logger.info("    Fin " + Utils_04.rPad(msg, 22) + Utils_04.getFormatedElapse(dtFin - dtDeb, false) + "s");
    }

}
