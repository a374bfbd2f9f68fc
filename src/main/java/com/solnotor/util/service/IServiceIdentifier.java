/*
 * Identity of the request a service runs for: user, case, enterprise and session IDs, a combined
 * identifier string, component versions and an analysis date.
 */
package com.solnotor.util.service;

import com.solnotor.util.version.VersionInfoBean;

import java.util.Collection;
import java.util.Date;

public interface IServiceIdentifier {
	public static final String LOG4JKEY = "ASISID";
	
	String getIdentifier();
	
	String getUserID();

	String getCaseID();

	String getEnterpriseID();

	String getSessionID();

	Collection<VersionInfoBean> getVersions();
	
	Date getAnalysisDate();	
	
}
