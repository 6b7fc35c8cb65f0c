/*
 * An empty class: no fields or methods, only the implicit default constructor.
 */
package br.jalvafen.tidia.ae.cap2pture.data;

public class SharedContent
{
}
