/*
 * UploadTransaction fills rangeEnd from rangeStart plus the bytes read, and sends toRangeHeader
 * with each posted chunk.
 */
package com.jallaren.cc.net.transaction;

import org.apache.http.util.ByteArrayBuffer;

// Byte range and data of the chunk currently being uploaded.
class DownloadState
{
	final UploadTransaction owner;
	int rangeStart;
	int rangeEnd;
	int totalLength;
	ByteArrayBuffer buffer;
	
	DownloadState(UploadTransaction owner)
	{
		this.owner = owner;
		this.rangeStart = 0;
		this.rangeEnd = 0;
		this.totalLength = 0;
		this.buffer = new ByteArrayBuffer(20480);
	}
	
	public String toRangeHeader()
	{
		// With rangeStart 0, rangeEnd 20479 and totalLength 50000 this gives "bytes
		// 0-20479/50000".
		return ("bytes " + rangeStart + "-" + rangeEnd + "/" + totalLength);
	}
}
