/*
 * Binds MsgBaseT's type argument to CategoryData and declares nothing else.
 */
package com.garletor.bean;

public class MsgCategorys extends MsgBaseT<CategoryData> {

}
