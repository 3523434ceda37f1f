/*
 * Empty class with no fields or methods, so it adds no behaviour.
 */
package com.braleria.design.word;

public class execltest {
}
