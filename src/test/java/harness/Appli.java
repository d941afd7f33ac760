package harness;

import a_main.AmainClass;
import a_main.Controleur;
import a_main.Vue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubserver.StubServer;

/**
 * Drives the real client, started by its own launcher, against the stand-in server started
 * in-process on a fresh data folder. One start per JVM (the client is made of singletons), so each
 * test class starts it once. Keys are typed through java.awt.Robot into the window, as a user does.
 */
public final class Appli {

	public static Path home;
	public static Path data;
	public static StubServer server;
	/** status of the System.exit the client asked for, null while it runs */
	public static volatile Integer exitStatus;
	static Robot robot;
	/** Keys the robot released that the window has not received yet. */
	static final AtomicInteger enRoute = new AtomicInteger();

	private Appli() {
	}

	/** Starts the stand-in on a fresh data folder (where the caller may first lay tables), then the client. */
	public static void start(Seed seed) throws Exception {
		data = Files.createTempDirectory("stubdata");
		home = Files.createTempDirectory("home");
		System.setProperty("user.home", home.toString());
		if (seed != null) {
			seed.lay(data.resolve("lappIdea"));
		}
		server = StubServer.start(data, 8080);
		robot = new Robot();
		robot.setAutoDelay(0);
		AmainClass.main(new String[] { "LOCAL_IDEA" });
		waitFor(() -> exitStatus != null || dialog() != null || idle() && Vue.getInstance().isFocused(), 60);
		// on the focus manager the client put in place: every key the window receives passes here,
		// focus owner or not, before the client handles it
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			if (e.getID() == KeyEvent.KEY_RELEASED) {
				enRoute.updateAndGet(n -> Math.max(0, n - 1));
			}
			return false;
		});
		settle();
	}

	public interface Seed {
		void lay(Path base) throws Exception;
	}

	/** Writes a table file of the stand-in's base before it starts: rows as JSON text. */
	public static void table(Path base, String table, String rowsJson) throws Exception {
		Files.createDirectories(base);
		Files.writeString(base.resolve(table + ".json"), rowsJson);
	}

	/**
	 * Turns the client's next System.exit into a recorded status. Called just before the step that
	 * ends the program: a security manager slows the robot's keys down to a second each.
	 */
	@SuppressWarnings("removal")
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	/** True when the window shows and no work is running. */
	public static boolean idle() {
		AtomicReference<Boolean> r = new AtomicReference<>(false);
		onEdt(() -> {
			Vue vue = Vue.getInstance();
			r.set(vue.isVisible() && !vue.getGlassPane().isVisible() && !Controleur.getInstance().isWorking);
		});
		return r.get();
	}

	/** The transaction code of the screen on top. */
	public static String screen() {
		AtomicReference<String> r = new AtomicReference<>();
		onEdt(() -> r.set(Controleur.getInstance().getCrtCtxt().trn.getCdTran()));
		return r.get();
	}

	/** The messages of the screen on top (the message line shows the first, F2 all), one a line. */
	public static String message() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> Controleur.getInstance().getCrtCtxt().gmessages.getListeTriee()
				.forEach(m -> sb.append(m.getMessage()).append('\n')));
		return sb.toString();
	}

	/** The open message dialog, if any. */
	public static JDialog dialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class) != null) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/** Waits for a message dialog, returns its text and closes it. */
	public static String closeDialog() {
		waitFor(() -> dialog() != null, 30);
		JDialog d = dialog();
		JOptionPane pane = find(d, JOptionPane.class);
		Object m = pane.getMessage();
		String text = m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m);
		onEdt(d::dispose);
		return text;
	}

	/** Types text into the focused field. */
	public static void type(String text) {
		for (char c : text.toCharArray()) {
			int code = KeyEvent.getExtendedKeyCodeForChar(c);
			boolean shift = Character.isUpperCase(c);
			if (shift) {
				robot.keyPress(KeyEvent.VK_SHIFT);
			}
			robot.keyPress(code);
			release(code);
			if (shift) {
				release(KeyEvent.VK_SHIFT);
			}
			// each key is handled before the next is sent: a full field moves the cursor on by itself
			flush();
		}
	}

	/** Presses and releases one key (KeyEvent.VK_*), then waits until the work it started is over. */
	public static void key(int code) {
		robot.keyPress(code);
		release(code);
		flush();
		settle();
	}

	/** Presses one key with Shift held, then waits until the work it started is over. */
	public static void shift(int code) {
		robot.keyPress(KeyEvent.VK_SHIFT);
		robot.keyPress(code);
		release(code);
		release(KeyEvent.VK_SHIFT);
		flush();
		settle();
	}

	/** The validation key of the client: Ctrl. */
	public static void ctrl() {
		key(KeyEvent.VK_CONTROL);
	}

	/** Releases a key the robot pressed, counted until the window has received it (see flush). */
	static void release(int code) {
		enRoute.incrementAndGet();
		robot.keyRelease(code);
	}

	/**
	 * Waits until the window has received every key sent so far (however late a busy machine hands
	 * them on) and has handled them (the robot's own waitForIdle may stall 10 s on Xvfb).
	 */
	static void flush() {
		long limite = System.currentTimeMillis() + 10_000;
		while (enRoute.get() > 0 && System.currentTimeMillis() < limite) {
			sleep(10);
		}
		// a key lost on the way (no window had the cursor) is not waited for again
		enRoute.set(0);
		onEdt(() -> {
		});
		// what that work handed on to the event queue (a full field moving the cursor on)
		onEdt(() -> {
		});
		// a full cell of the list opens the next cell's editor, which takes the cursor a moment later
		long fin = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < fin && !celluleSaisie()) {
			sleep(20);
		}
	}

	/** False while the list edits a cell and the cursor is nowhere yet (the cell it left is gone). */
	static boolean celluleSaisie() {
		AtomicReference<Boolean> r = new AtomicReference<>(true);
		onEdt(() -> {
			try {
				b_table_02.GTb t = Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
				Component e = t.isEditing() ? t.getEditorComponent() : null;
				Component f = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				r.set(e == null || e == f || f != null && f.isShowing());
			} catch (RuntimeException noList) {
				// a screen without a list, or one being replaced
			}
		});
		return r.get();
	}

	/** Waits until the client is idle or shows a dialog. */
	public static void settle() {
		sleep(300);
		waitFor(() -> dialog() != null || exitStatus != null || idle(), 60);
	}

	/** Puts the focus on the "écran suivant" field and types a code there. */
	public static void ecranSuivant(String code) {
		onEdt(() -> Vue.getInstance().ecrSuivt.getEdtr().requestFocusInWindow());
		flush();
		type(code);
	}

	/**
	 * Closes the window as a user does (the event posted as by the window manager) and waits for the
	 * program's exit, then gives System.exit back to the test runner.
	 */
	@SuppressWarnings("removal")
	public static void closeWindow() {
		trapExit();
		java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new java.awt.event.WindowEvent(Vue.getInstance(), java.awt.event.WindowEvent.WINDOW_CLOSING));
		waitFor(() -> exitStatus != null, 30);
		System.setSecurityManager(null);
	}

	/** Saves a picture of the screen, for looking at a failing step. */
	public static void shot(String name) throws Exception {
		javax.imageio.ImageIO.write(robot.createScreenCapture(new java.awt.Rectangle(
				java.awt.Toolkit.getDefaultToolkit().getScreenSize())), "png", new java.io.File(name));
	}

	public static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T t = find((Container) c, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public static void onEdt(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeAndWait(r);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void waitFor(BooleanSupplier cond, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(100);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
