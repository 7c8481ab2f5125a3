/*
 * Serves only as a common base for command groups; the protected constructor leaves creation to
 * subclasses.
 */
package com.d.a.b.a.o.c.a;

/**
 * The base of the command groups: each subclass names the actions one kind of command takes.
 */
public abstract class Command {

  protected Command() {
  }

}
