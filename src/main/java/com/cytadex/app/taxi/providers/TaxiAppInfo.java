package com.cytadex.app.taxi.providers;

/** A taxi provider's app: its package, the deep links that open an order in it and its download link. */
public final class TaxiAppInfo {
    public final String packageName;
    public final String deepLinkUri;
    public final String myLocationDeepLinkUri;
    public final String downloadLink;

    public TaxiAppInfo(String packageName, String deepLinkUri, String myLocationDeepLinkUri, String downloadLink) {
        this.packageName = packageName;
        this.deepLinkUri = deepLinkUri;
        this.myLocationDeepLinkUri = myLocationDeepLinkUri;
        this.downloadLink = downloadLink;
    }

    public com.cytadex.app.taxi.TaxiOrderLauncher getLauncher() {
        return new com.cytadex.app.taxi.TaxiOrderLauncher(this);
    }
}
