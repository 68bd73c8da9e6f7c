/*
 * One stored state of an object: its object id (OID) and the table the row was found in, as
 * FoIdentifizierer collects them for a GUID.
 */
package de.belritor.sql.util;

/**
 * Gespeicherter Zustand eines Fachobjektes in der Datenbank.
 */
public class Objektzustand {
	private final Long objektId;
	private final String tabelle;

	public Objektzustand(Long objektId, String tabelle) {
		this.objektId = objektId;
		this.tabelle = tabelle;
	}

	public Long getObjektId() {
		return objektId;
	}
}
