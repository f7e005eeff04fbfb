package com.garletor.bean;

/**
 * 收货地址接口
 * 
 * 
 */
public class MsgAddress extends MsgBaseT<MsgAddressData> {

}
