package co.valmera.app.data.model.wellenia.cards;

import co.valmera.app.utils.AppConstants.WelleNia;

/**
 * One card of the home screen's feed: its type (null for a type the app doesn't know), the key
 * its data is fetched by, whether that data is loading or failed, and the data once fetched.
 */
public class WelleNiaModel {

    private WelleNia type;
    private String cacheKey;
    private boolean loading;
    private boolean hasError;
    private DynamicCardData data;

    public WelleNiaModel(WelleNia type, String cacheKey) {
        this.type = type;
        this.cacheKey = cacheKey;
    }

    public WelleNia getType() {
        return type;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean getHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public DynamicCardData getData() {
        return data;
    }

    public void setData(DynamicCardData data) {
        this.data = data;
    }
}
