/*
 * An empty class with no members; an instance carries only its type.
 */
package com.garletor.bean;

public class UpMessage {
}
