/*
 * Builds IServiceIdentifier instances from the case, enterprise and user IDs and the analysis date
 * set on the factory beforehand. It also exposes the component versions it attaches.
 */
package com.solnotor.util.service;

import com.solnotor.util.version.VersionInfoBean;

import java.util.Collection;
import java.util.Date;

public interface IServiceIdentifierFactory {
	public static final String KEY = "iServiceIdentifierFactory";

	IServiceIdentifier getIdentifier();

	void setCaseID(String caseID);

	void setEnterpriseID(String enterpriseID);

	void setUserID(String userID);
	
	void setAnalysisDate(Date analysisDate);

    Collection<VersionInfoBean> getVersions();

}
