/*
 * Callbacks through which HttpTask hands back the Base envelope after a request succeeds or fails.
 */
package com.dorlevel.net;

interface ResponseListener {

	void onSuccess(Base base);
	
	void onFailure(Base base);
	
}
