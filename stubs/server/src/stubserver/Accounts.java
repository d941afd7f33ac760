// Stand-in for the program's missing server (not in the tree): what the screens of a client's accounts, holders, loans and a user's accounts (issue 10) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of a client's accounts, holders, loans and a user's accounts (issue 10). */
final class Accounts {

	private Accounts() {
	}

	static void register() {
	}
}
