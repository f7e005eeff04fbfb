/*
 * A lazily created singleton holding one UserGame per game id and one CategoryItem per category
 * name. addGame is the write path for games and keeps the same UserGame object for a given id, so
 * references handed out earlier see later refreshes.
 */
package com.garletor.download;

import android.util.SparseArray;

import com.garletor.app.MyApp;
import com.garletor.bean.Category;
import com.garletor.bean.Game;
import com.torlelia.tuiguang.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * In-memory registry of the games seen so far, keyed by game id, and of the categories by name.
 * Used on the main thread.
 */
public class GameCenter {
	private static GameCenter instance;

	private final SparseArray<UserGame> games = new SparseArray<UserGame>();
	private final HashMap<String, CategoryItem> categories = new HashMap<String, CategoryItem>();

	/**
	 * Only the creation is synchronized; the maps themselves have no locking.
	 */
	public static synchronized GameCenter getInstance() {
		if (instance == null) {
			instance = new GameCenter();
		}
		return instance;
	}

	/**
	 * Null when the game has not been added.
	 */
	public UserGame getGameById(int id) {
		return games.get(id);
	}

	/**
	 * Stores the game, or refreshes the game of the entry already there (keeping its download
	 * state), brings its status up to date from the device and the downloads, and returns the entry.
	 */
	public UserGame addGame(Game game) {
		UserGame userGame = games.get(game.getId());
		if (userGame == null) {
			userGame = new UserGame();
			games.put(game.getId(), userGame);
		}
		userGame.setGame(game);
		return ImageLoader.getInstance(MyApp.context).syncGameState(userGame);
	}

	public SparseArray<UserGame> getAllGames() {
		// Returns the live array, not a copy: later addGame calls show up in it, and callers can
		// change it.
		return games;
	}

	/**
	 * Example: statuses 0, 1, 9 and 4 give a count of 2, since 1 and 4 count as active.
	 */
	public int countActiveGames() {
		int count = 0;
		for (int i = 0; i < games.size(); i++) {
			if (games.valueAt(i).isActive()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The callers pass no games (null); the category is found again by its name.
	 */
	public void addCategory(Category category, List<Game> categoryGames) {
		// A second category with the same name replaces the first entry.
		categories.put(category.getName(), new CategoryItem(category));
	}

	public CategoryItem getCategoryByName(String name) {
		return categories.get(name);
	}
}
