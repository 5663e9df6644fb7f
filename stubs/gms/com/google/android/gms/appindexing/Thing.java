// Stand-in for Play Services App Indexing's Thing, which no registry here serves: it describes
// nothing to any index.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	public static class Builder {
		public Builder setName(String name) {
			return this;
		}

		public Builder setUrl(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
