package es.zaltanex.util.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's items, by SKU.
 */
public class Inventory {

    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
}
