/*
 * Declares an empty public class that has only Java's default constructor.
 */
package br.jalvafen.tidia.ae.pojo.xml.whiteboard.handlers;

public class TidiaXMLHandler {

}
