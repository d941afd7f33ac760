// Stand-in for the program's missing server (not in the tree): what the screens of GETI, the capture of the index quotes (issue 15) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of GETI, the capture of the index quotes (issue 15). */
final class Geti {

	private Geti() {
	}

	static void register() {
	}
}
