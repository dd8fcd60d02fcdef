package es.zaltanex.util.purchase;

/**
 * Details of one item of the store.
 */
public class SkuDetails {
}
