package com.mivorio.dev530702.app513007;

/**
 * State of a playlist file load or save, or of an expansion. Setting CANCELLED from another thread
 * stops the work.
 */
public enum TaskState {
	PENDING,
	RUNNING,
	FINISHED,
	CANCELLED
}
