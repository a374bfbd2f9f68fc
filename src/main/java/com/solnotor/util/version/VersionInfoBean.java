package com.solnotor.util.version;

import java.io.Serializable;

/**
 * The version and revision of one named component.
 */
public class VersionInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String componentName;

	private String versionNumber;

	private String revisionNumber;

	/**
	 * @return the name of the component
	 */
	public String getComponentName() {
		return componentName;
	}

	/**
	 * @param componentName the name of the component
	 */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	/**
	 * @return the version number
	 */
	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * @param versionNumber the version number
	 */
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	/**
	 * @return the revision number
	 */
	public String getRevisionNumber() {
		return revisionNumber;
	}

	/**
	 * @param revisionNumber the revision number
	 */
	public void setRevisionNumber(String revisionNumber) {
		this.revisionNumber = revisionNumber;
	}
}
