/*
 * A generic MsgBaseT that also declares Serializable; it adds no members.
 */
package com.garletor.bean;

import java.io.Serializable;

public class TaskDetialT<T> extends MsgBaseT<T> implements Serializable {
}
