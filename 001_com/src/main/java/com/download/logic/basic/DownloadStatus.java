/*
 * Groups private counters, an index, a timestamp and an active flag, without methods.
 */
package com.download.logic.basic;

public class DownloadStatus{
	private int count = 0;
	private int index = -1;
	private int retries = 0;
	private int errors = 0;
	private long lastTime = 0;
	private boolean active = true;		
}
