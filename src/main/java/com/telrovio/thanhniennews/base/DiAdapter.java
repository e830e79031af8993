/*
 * Empty interface with no methods; implementing it requires nothing.
 */
package com.telrovio.thanhniennews.base;

public interface DiAdapter {
}
