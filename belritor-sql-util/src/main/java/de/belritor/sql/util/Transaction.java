/*
 * A transaction on the JDBC connection of a DbVerbindung: begin turns auto-commit off, commit and
 * rollback end the transaction and turn it back on. Failures are thrown to the caller.
 */
package de.belritor.sql.util;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Transaktion auf der Verbindung eines DbVerbindung-Objektes.
 */
public class Transaction {
	private final Connection connection;

	public Transaction(DbVerbindung verbindung) throws SQLException {
		this.connection = verbindung.GibPGSqlConnection();
		if (connection == null)
			throw new SQLException("Keine Datenbankverbindung");
	}

	public void begin() throws SQLException {
		connection.setAutoCommit(false);
	}

	public void commit() throws SQLException {
		connection.commit();
		connection.setAutoCommit(true);
	}

	public void rollback() throws SQLException {
		connection.rollback();
		connection.setAutoCommit(true);
	}
}
