// Stand-in for Volley's image cache interface as it appears in a shrunk build (com.android.volley.toolbox.r).
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public interface r {
	Bitmap a(String url);

	void a(String url, Bitmap bitmap);
}
