/*
 * Abstract builder that takes a ServiceIdentifier from its subclass and stamps it with the user,
 * case and enterprise IDs, analysis date and versions set on the factory. Session and request IDs
 * come from a GUID generator. The session ID and the default analysis date are created on the
 * first getIdentifier call and then cached in the factory, so every identifier it builds
 * afterwards shares them. Setters must run before getIdentifier for their values to reach the
 * result.
 */
package com.solnotor.util.service;

import com.solnotor.util.guid.GuidGenerator;
import com.solnotor.util.guid.IGuidGenerator;
import com.solnotor.util.version.VersionInfoBean;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public abstract class ServiceIdentifierFactory implements IServiceIdentifierFactory {
	private static final Logger log = Logger
			.getLogger(ServiceIdentifierFactory.class);

	private String caseID;
	/**
	 * Used only when the subclass's identifier has no delimiter yet. Changing it later does not
	 * alter identifiers already built.
	 */
	private String defaultDelimiter = ":::";
	private String enterpriseID;
	private IGuidGenerator guidGenerator;
	private String sessionID;
	private String userID;
	private Date analysisDate;
	private Collection<VersionInfoBean> versions;

	/**
	 * Defaults to GuidGenerator; setGuidGenerator can swap it before any IDs are built.
	 */
	public ServiceIdentifierFactory() {
	    this.guidGenerator = new GuidGenerator();
	}

	private String buildDelimiter() {
		return defaultDelimiter;
	}

	protected String buildRequestID() {
		return guidGenerator.createGuid();
	}

	protected String buildSessionID() {
		return guidGenerator.createGuid();
	}

	public String getCaseID() {
		return caseID;
	}

	public String getDefaultDelimiter() {
		return defaultDelimiter;
	}

	public String getEnterpriseID() {
		return enterpriseID;
	}

	public IGuidGenerator getGuidGenerator() {
		return guidGenerator;
	}

	public IServiceIdentifier getIdentifier() {
		log.debug("getIdentifier() - start");
		ServiceIdentifier identifier = getServiceIdentifier();
		identifier.setUserID(userID);
		identifier.setCaseID(caseID);
		identifier.setEnterpriseID(enterpriseID);
		// Created once and then kept in the field. There is no setter, so only an override of
		// buildSessionID changes how it is made.
		if (sessionID == null) {
			sessionID = buildSessionID();
		}
		identifier.setSessionID(sessionID);
		// Filled only when the subclass's instance lacks one, so an instance that is returned
		// again keeps its first request ID.
		if (identifier.getRequestID() == null) {
			identifier.setRequestID(buildRequestID());
		}
		if (identifier.getDelimiter() == null) {
			identifier.setDelimiter(buildDelimiter());
		}
		
		// The current time is written back into the field, so later identifiers reuse this first
		// date until setAnalysisDate replaces it.
		if ( analysisDate == null ) {
		    log.debug("getIdentifier() - system time as analysis date");
		    analysisDate = Calendar.getInstance().getTime();
		} else {
            log.debug("getIdentifier() - analysis date: "+analysisDate);
		}
		identifier.setAnalysisDate(analysisDate);
		
	    // With null versions the identifier keeps its own collection, which starts empty in
	    // ServiceIdentifier.
	    if ( versions == null ) {
	        log.debug("getIdentifier() - no version info available");
	    } else {
	        if ( log.isDebugEnabled() ) {
	            for ( VersionInfoBean bean : versions ) {
	                log.debug("getIdentifier() - "+bean.getComponentName()+" = "+bean.getVersionNumber()
	                        +"."+bean.getRevisionNumber());
	            }
	        }
	        identifier.setVersions(versions);
	    }
	    
		log.debug("getIdentifier() - end");
		return identifier;
	}

	/**
	 * Subclasses supply the instance to fill. Any request ID or delimiter already set on it is
	 * kept.
	 */
	protected abstract ServiceIdentifier getServiceIdentifier();

	public String getUserID() {
		return userID;
	}

	public Collection<VersionInfoBean> getVersions() {
		return versions;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	public void setDefaultDelimiter(String defaultDelimiter) {
		this.defaultDelimiter = defaultDelimiter;
	}

	public void setEnterpriseID(String enterpriseID) {
		this.enterpriseID = enterpriseID;
	}

	public void setGuidGenerator(IGuidGenerator guidGenerator) {
		this.guidGenerator = guidGenerator;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setAnalysisDate(Date analysisDate) {
		this.analysisDate = analysisDate;
	}

	public void setVersions(Collection<VersionInfoBean> versions) {
		this.versions = versions;
	}

}
