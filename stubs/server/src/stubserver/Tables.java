// Stand-in for the program's missing server (not in the tree): what the screens of the parameter tables and their descriptions (issue 8) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of the parameter tables and their descriptions (issue 8). */
final class Tables {

	private Tables() {
	}

	static void register() {
	}
}
