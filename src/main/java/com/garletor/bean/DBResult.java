/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.garletor.bean;

public class DBResult {
}
