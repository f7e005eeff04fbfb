package backend;

import com.google.gson.JsonObject;

/** A test's hold on the stand-in's users (MeApi keeps them to its package), to give a user a state the test needs. */
public final class Users {

	private Users() {
	}

	public static JsonObject of(StandInServer server, int id) {
		return server.me.users.get(id);
	}
}
