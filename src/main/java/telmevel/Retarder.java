package telmevel;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class Retarder.
 */
public abstract class Retarder extends SwingWorker<Void, Void> {

	/** The Constant logger. */
	final static Logger logger = LogManager.getLogger(Retarder.class.getName());

	/** poor man's lock. */
	private static final Object countLock = new Object();

	/** The last created time. */
	static long lastCreatedTime;

	/** The my start time. */
	final long myStartTime;

	/** The timer. */
	final long timer;

	/**
	 * Instantiates a new retarder.
	 */
	public Retarder() {
		// Default delay is 1000 ms.
		this(1_000L);
	}

	/**
	 * Instantiates a new retarder.
	 *
	 * @param timer the timer
	 */
	public Retarder(long timer) {
		super();
		this.timer = timer;
		// Each new instance stamps the shared lastCreatedTime. The done methods of subclasses
		// compare it with myStartTime, so only the newest worker acts.
		synchronized (countLock) {
			lastCreatedTime = System.currentTimeMillis();
			myStartTime = lastCreatedTime;
		}
	}

	@Override
	protected Void doInBackground() throws Exception {
		// The delay only lets newer workers supersede this one. The real work happens in the
		// subclasses' done.
		Thread.sleep(timer); // wait
		return null;
	}
}
