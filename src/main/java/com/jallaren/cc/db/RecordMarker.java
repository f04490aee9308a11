/*
 * Marker type that adds no methods; implementers become Serializable.
 */
package com.jallaren.cc.db;

import java.io.Serializable;

public interface RecordMarker extends Serializable {
}
