// Stand-in for the ads SDK's AdRequest and its Builder: an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() { }

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
