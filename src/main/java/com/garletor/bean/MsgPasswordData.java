/*
 * An empty type: it declares no fields, so instances carry no values.
 */
package com.garletor.bean;

public class MsgPasswordData {
}
