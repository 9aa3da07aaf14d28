/*
 * An empty class: it holds no state and declares no members.
 */
package com.learn.languages.free.grammar.app.model;

public class InterMediateModel {
}
