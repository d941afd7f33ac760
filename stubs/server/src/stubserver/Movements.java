// Stand-in for the program's missing server (not in the tree): what the screens of cash and securities movements (issue 11) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of cash and securities movements (issue 11). */
final class Movements {

	private Movements() {
	}

	static void register() {
	}
}
