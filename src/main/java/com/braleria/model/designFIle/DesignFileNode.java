package com.braleria.model.designFIle;

/**
 * A node of the design-file tree: the root, a bill or report (isHaveSub) or one of its files
 * (isMutNode, with its AhDesignFile). Codes have 2 characters per level below the root.
 */
public class DesignFileNode {
	private final String title;
	private final String typeCode;
	private final int objectID;
	private final int systemID;
	private final AhDesignFile designFile;

	DesignFileNode(String title, String typeCode, int objectID, int systemID, AhDesignFile designFile) {
		this.title = title;
		this.typeCode = typeCode;
		this.objectID = objectID;
		this.systemID = systemID;
		this.designFile = designFile;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeCode() {
		return typeCode;
	}

	int getObjectID() {
		return objectID;
	}

	int getSystemID() {
		return systemID;
	}

	public boolean isHaveSub() {
		return designFile == null;
	}

	public boolean isMutNode() {
		return designFile != null;
	}

	public AhDesignFile getDesignFile() {
		return designFile;
	}

	public boolean equals(Object o) {
		return o instanceof DesignFileNode && ((DesignFileNode) o).typeCode.equals(typeCode)
				&& ((DesignFileNode) o).title.equals(title);
	}

	public int hashCode() {
		return typeCode.hashCode();
	}

	public String toString() {
		return title;
	}
}
