/*
 * Lets a response append its own errors and its nested errors into a list the caller supplies.
 */
package com.solnotor.util.service;

import java.util.List;

public interface IRecursiveErrors {
	public List<IServiceResponseMessage> getErrorsRecursive(List<IServiceResponseMessage> result);
}
