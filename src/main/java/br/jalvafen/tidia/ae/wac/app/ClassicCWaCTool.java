/*
 * A subclass of the tool that adds no behaviour of its own.
 */
package br.jalvafen.tidia.ae.wac.app;

public class ClassicCWaCTool extends CWaCTool {


}
