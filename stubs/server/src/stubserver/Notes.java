// Stand-in for the program's missing server (not in the tree): what the screens of encrypted user notes, the change of their key and the template screens (issue 16) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of encrypted user notes, the change of their key and the template screens (issue 16). */
final class Notes {

	private Notes() {
	}

	static void register() {
	}
}
