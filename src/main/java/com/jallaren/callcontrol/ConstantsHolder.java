/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.jallaren.callcontrol;

public final class ConstantsHolder {
}
