/*
 * An immutable Category wrapper. Its package-private constructor limits creation to the download
 * package, as in GameCenter.addCategory.
 */
package com.garletor.download;

import com.garletor.bean.Category;

/**
 * Registry entry of one game category.
 */
public class CategoryItem {
	private final Category category;

	CategoryItem(Category category) {
		this.category = category;
	}

	public Category getCategory() {
		return category;
	}
}
