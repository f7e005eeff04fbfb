/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.garletor.bean;

public class BenPhone {
}
