/*
 * Empty package-private class with no fields or methods.
 */
package com.jallaren.cc.hz2py;

class Placeholder {
}
