/*
 * Reuses PurchaseCallback for the audition screen, sending its messages to
 * activity.loadMoreHandler through the package-level constructor.
 */
package net.dramevel.ui;

/**
 * 一门课可试听的课节：content.rows，按课程 id 放进 knowledgeMap。
 */
public class ProductAuditionCallback extends PurchaseCallback {

    public ProductAuditionCallback(ActivityAudition activity, int productId) {
        super(activity, activity.loadMoreHandler, productId);
    }
}
