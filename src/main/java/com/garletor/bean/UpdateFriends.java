/*
 * Declares nothing, so instances hold no data beyond their class.
 */
package com.garletor.bean;

public class UpdateFriends {
}
