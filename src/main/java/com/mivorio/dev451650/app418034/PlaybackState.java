/*
 * Enumerates four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev451650.app418034;

enum PlaybackState {
	Stopped, Preparing, Playing, Paused;
}
