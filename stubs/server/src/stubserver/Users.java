// Stand-in for the program's missing server (not in the tree): what the screens of users, rights, workstations, the action log and the change of site (issue 6) ask of it.
package stubserver;

/** Handlers and debranche_specifique hooks of users, rights, workstations, the action log and the change of site (issue 6). */
final class Users {

	private Users() {
	}

	static void register() {
	}
}
