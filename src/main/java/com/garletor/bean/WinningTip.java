/*
 * An empty type without fields or methods; it carries no values.
 */
package com.garletor.bean;

public class WinningTip {
}
