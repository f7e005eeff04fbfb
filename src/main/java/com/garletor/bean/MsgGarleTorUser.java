package com.garletor.bean;

/**
 * Its payload type is GarleTorUserData.
 */
public class MsgGarleTorUser extends MsgBaseT<GarleTorUserData> {

}
