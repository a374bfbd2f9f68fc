/*
 * Serializable value object for the per-request identity that ServiceIdentifierFactory fills in:
 * user, case, enterprise, request and session IDs, a delimiter, component versions and an analysis
 * date. getIdentifier joins four of these IDs into a single string.
 */
package com.solnotor.util.service;

import com.solnotor.util.version.VersionInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ServiceIdentifier implements Serializable, IServiceIdentifier {
	private static final long serialVersionUID = -6539839190213749530L;

	private String caseID;
	private String delimiter;
	private String enterpriseID;
	private String requestID;
	private String sessionID;
	private String userID;
	/**
	 * Starts as an empty list, so getVersions returns an empty collection until setVersions
	 * replaces it, possibly with null.
	 */
	private Collection<VersionInfoBean> versions = new ArrayList<VersionInfoBean>();
	private Date analysisDate;	
	
	public String getCaseID() {
		return caseID;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public String getEnterpriseID() {
		return enterpriseID;
	}

	public String getIdentifier() {
		// Joins userID, caseID, enterpriseID and requestID with the delimiter; the session ID,
		// versions and date are left out. For u1, c7, e2, r9 and ":::" the result is
		// "u1:::c7:::e2:::r9". A null userID makes the StringBuffer constructor throw
		// NullPointerException, while any other null part, including the delimiter, is appended as
		// "null".
		StringBuffer buffer = new StringBuffer(getUserID());
		buffer.append(getDelimiter()).append(getCaseID());
		buffer.append(getDelimiter()).append(getEnterpriseID());
		buffer.append(getDelimiter()).append(getRequestID());
		return buffer.toString();
	}

	public String getRequestID() {
		return requestID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getUserID() {
		return userID;
	}

    public Collection<VersionInfoBean> getVersions() {
        return versions;
    }

	public Date getAnalysisDate() {
		return analysisDate;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public void setEnterpriseID(String enterpriseID) {
		this.enterpriseID = enterpriseID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setVersions(Collection<VersionInfoBean> versions) {
		this.versions = versions;
	}

	public void setAnalysisDate(Date analysisDate) {
		this.analysisDate = analysisDate;
	}

}
