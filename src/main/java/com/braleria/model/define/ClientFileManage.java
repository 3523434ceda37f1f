package com.braleria.model.define;

/**
 * The client licence. No licence is installed with this build, so the client is the demo
 * client: it may neither design nor design report formats.
 */
public class ClientFileManage {

	private static ClientFileManage myObject = null;

	private final ClientFileModel clientFileModel = new ClientFileModel(new ClientDef(false, false));

	public static synchronized ClientFileManage getMyObject(Object owner) {
		if (myObject == null)
			myObject = new ClientFileManage();
		return myObject;
	}

	public ClientFileModel getClientFileModel() {
		return clientFileModel;
	}

	/** The text shown in the designer's status bar about the client. */
	public String getDesignString() {
		return "是演示版本";
	}
}
