package daltatix;

/**
 * Interface implemented by all specific framework adapters.
 */
public interface InfiniteProgressAdapter {

    
    void animationStarting();
    void animationStopping();
    /**
     * Receives the current progress as a fraction, supplied by the caller.
     */
    void paintSubComponents(double progressFraction);
    void rampUpEnded();
}
