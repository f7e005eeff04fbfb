/*
 * Binds MsgBaseT's type argument to ActivityData and declares nothing else.
 */
package com.garletor.bean;

public class MsgActivity extends MsgBaseT<ActivityData>{

}
