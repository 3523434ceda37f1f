package com.braleria.model.define;

/** What the client's licence allows. The demo client allows neither design nor report design. */
public class ClientDef {

	private final boolean canDesign;
	private final boolean canDesignReport;

	ClientDef(boolean canDesign, boolean canDesignReport) {
		this.canDesign = canDesign;
		this.canDesignReport = canDesignReport;
	}

	public boolean isCanDesign() {
		return canDesign;
	}

	public boolean isCanDesignReport() {
		return canDesignReport;
	}
}
