/*
 * Binds MsgBaseT's type argument to SlideAdData and declares nothing else.
 */
package com.garletor.bean;

public class MsgSlideAds extends MsgBaseT<SlideAdData>{

}
