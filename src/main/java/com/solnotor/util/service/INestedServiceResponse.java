/*
 * Marks a message that carries the response of a nested service call.
 */
package com.solnotor.util.service;

public interface INestedServiceResponse {

	ServiceResponse getNestedResult();
	
}
