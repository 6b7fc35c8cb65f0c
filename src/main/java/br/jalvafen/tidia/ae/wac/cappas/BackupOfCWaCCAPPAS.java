/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package br.jalvafen.tidia.ae.wac.cappas;

public class BackupOfCWaCCAPPAS {
}
