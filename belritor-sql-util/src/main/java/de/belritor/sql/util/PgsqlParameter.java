/*
 * A named parameter of a prepared PostgreSQL statement: its name, the Java type of its column and
 * the value last set.
 */
package de.belritor.sql.util;

/**
 * Parameter einer vorbereiteten SQL-Anweisung.
 */
public class PgsqlParameter {
	private final String name;
	private final Class<?> typ;
	private Object value = null;

	public PgsqlParameter(String name, Class<?> typ) {
		this.name = name;
		this.typ = typ;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
