package com.braleria.model.mainModel;

/** The users that the platform creates at its set-up. */
public class AhSystemInit {

	/** The manager of the platform. */
	public static String getManageUser() {
		return "manage";
	}

	/** The administrator of the platform. */
	public static String getAdminUser() {
		return "admin";
	}
}
