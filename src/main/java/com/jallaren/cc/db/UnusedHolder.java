/*
 * Declares an empty package-private class with no members.
 */
package com.jallaren.cc.db;

class UnusedHolder {

}
