/* Stand-in for Play Billing's purchase, read from its JSON (billing service, not rebuilt here). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    private final String originalJson;
    private final JSONObject json;

    /**
     * The signature is dropped here, while Play Billing's Purchase keeps it for getSignature().
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    // 1 purchased, 2 pending (JSON purchaseState 4)
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? 2 : 1;
    }

    public int getQuantity() {
        return json.optInt("quantity", 1);
    }
}
