/*
 * Holder of the database parameters of DbVerbindung. It carries no state of its own yet.
 */
package de.belritor.sql.util;

/**
 * Datenbankparameter.
 */
public class DbParameter {
}
