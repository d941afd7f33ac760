// Stand-in for the program's missing server (not in the tree): what the screens of the modes every list screen shares (issue 4) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of the modes every list screen shares (issue 4). */
final class Modes {

	private Modes() {
	}

	static void register() {
	}
}
