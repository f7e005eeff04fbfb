/*
 * Wraps a single UpMessage in the messageUp field; toString embeds that object's own text, or null
 * when it is unset.
 */
package com.garletor.bean;

public class MsgUpMessageData {
	private UpMessage messageUp;

	public UpMessage getMessageUp() {
		return messageUp;
	}

	public void setMessageUp(UpMessage messageUp) {
		this.messageUp = messageUp;
	}

	@Override
	public String toString() {
		return "MsgUpMessageData [messageUp=" + messageUp + "]";
	}

}
