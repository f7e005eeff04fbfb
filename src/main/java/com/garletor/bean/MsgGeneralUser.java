/*
 * Binds MsgBaseT's type argument to GeneralUserData and declares nothing else.
 */
package com.garletor.bean;

public class MsgGeneralUser extends MsgBaseT<GeneralUserData> {

}
