/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package br.jalvafen.tidia.ae.wac.common;

public class Profile{
}
