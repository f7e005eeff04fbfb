/*
 * Binds MsgBaseT's type argument to QuestionData and declares nothing else.
 */
package com.garletor.bean;

public class MsgQuestion extends MsgBaseT<QuestionData>{

}
