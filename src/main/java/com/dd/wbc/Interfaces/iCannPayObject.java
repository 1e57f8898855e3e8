package com.dd.wbc.Interfaces;

/**
 * Marker interface for objects that can be handed back through
 * {@link WebserviceCompletionListener#onCompleted(iCannPayObject)}.
 */
public interface iCannPayObject {
	
}
