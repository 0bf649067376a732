/*
 * Wraps a ServiceStatus as the single field of a serializable header, read and written through one
 * getter and setter.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class ResultHeader implements Serializable {

	private static final long serialVersionUID = 609144805486627957L;

	private ServiceStatus service_status;

	public ServiceStatus getService_status() {
		return service_status;
	}

	public void setService_status(ServiceStatus service_status) {
		this.service_status = service_status;
	}

}
