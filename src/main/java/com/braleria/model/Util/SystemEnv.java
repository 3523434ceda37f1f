package com.braleria.model.Util;

import java.io.File;

import com.braleria.model.mainModel.AhSystemInit;

/** The environment of the running designer: install folder, design-file folder, login user. */
public class SystemEnv {

	private static SystemEnv mySystemEnv = null;

	/** The logged-in user: the manage and admin users have the key -1. */
	public static class UserItem {
		private final String name;
		private final int keyID;

		UserItem(String name, int keyID) {
			this.name = name;
			this.keyID = keyID;
		}

		public String getName() {
			return name;
		}

		public int getKeyID() {
			return keyID;
		}
	}

	private final UserItem userItem;

	private SystemEnv() {
		String name = LoginIni.getLoginIni().getUserName();
		boolean isAdmin = name.equalsIgnoreCase(AhSystemInit.getManageUser())
				|| name.equalsIgnoreCase(AhSystemInit.getAdminUser());
		userItem = new UserItem(name, isAdmin ? -1 : 0);
	}

	public static synchronized SystemEnv getMySystemEnv(Object owner) {
		if (mySystemEnv == null)
			mySystemEnv = new SystemEnv();
		return mySystemEnv;
	}

	public UserItem getUserItem() {
		return userItem;
	}

	/** The install folder, under which lib/designTools.jar lies. */
	public static String getLibDir() {
		return LoginIni.getLoginIni().getLibDir();
	}

	/** The folder of the design files (layout XML, report files, templates); made when missing. */
	public static String getDesignDir() {
		File dir = new File(LoginIni.getLoginIni().getDesignDir());
		dir.mkdirs();
		return dir.getPath();
	}
}
