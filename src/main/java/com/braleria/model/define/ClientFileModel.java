package com.braleria.model.define;

/** The client definition read from the client licence. */
public class ClientFileModel {

	private final ClientDef client;

	ClientFileModel(ClientDef client) {
		this.client = client;
	}

	public ClientDef getClient() {
		return client;
	}
}
