/*
 * Lists the resource kinds as bare enum constants, with no fields or behaviour of their own.
 */
package com.b.a.resource;

/**
 * The kinds of resource ResourceLoader loads.
 */
public enum ResourceType {
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable, Integer,
	IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
