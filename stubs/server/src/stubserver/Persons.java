// Stand-in for the program's missing server (not in the tree): what the screens of persons, clients and candidates, and a user's clients (issue 9) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of persons, clients and candidates, and a user's clients (issue 9). */
final class Persons {

	private Persons() {
	}

	static void register() {
	}
}
