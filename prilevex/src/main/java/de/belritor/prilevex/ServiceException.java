/*
 * Exception for service errors whose private constructor allows creation only inside this class.
 */
package de.belritor.prilevex;

/**
 * ServiceException.
 *
 */
public class ServiceException extends Ausnahme {
	private ServiceException(String message) {
		super(message);
	}
}
