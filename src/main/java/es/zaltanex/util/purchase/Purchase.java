package es.zaltanex.util.purchase;

/**
 * An owned item of the store.
 */
public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        this.mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
