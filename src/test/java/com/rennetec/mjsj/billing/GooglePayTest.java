/*
 * Drives plugins.googlePay, queryGoogleMissOrders and consumeGoogleOrder against the billing stub
 * and checks what reaches Unity under googlePayCB. Before each test, the stub's static
 * purchaseFlow is swapped for one that records each flow as product/account id. Once paid is set,
 * that flow also returns a purchase built from the account id. After each test it goes back to one
 * that cancels. The cpOrderID that Unity sends shows up as the account id of the flow.
 */
package com.rennetec.mjsj.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.rennetec.UnityHost;
import com.rennetec.plugins.plugins;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GooglePayTest extends UnityHost {

    private final plugins unity = plugins.getInstance();
    private final List<String> flows = new ArrayList<>();
    private boolean paid;

    /** Plays the Play account: records each flow, and pays for it when the test says so. */
    @Before
    public void playTheAccount() {
        BillingClient.purchaseFlow = (product, accountId) -> {
            flows.add(product.getProductId() + "/" + accountId);
            if (!paid) {
                return null;
            }
            // For account order-1 this gives order id GPA.order-1 and token token-order-1. The
            // stub Purchase reads purchaseState 0 as purchased.
            try {
                return new Purchase(new JSONObject().put("orderId", "GPA." + accountId)
                        .put("productId", product.getProductId()).put("purchaseToken", "token-" + accountId)
                        .put("purchaseState", 0).toString(), "signature");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        };
    }

    @After
    public void unpaidAgain() {
        BillingClient.purchaseFlow = (product, accountId) -> null;
    }

    /**
     * Builds the order string Unity passes. For example, gem_100 and order-1 give
     * {"productID":"gem_100","cpOrderID":"order-1","amount":"0.99"}.
     */
    private static String order(String productId, String orderId) {
        return "{\"productID\":\"" + productId + "\",\"cpOrderID\":\"" + orderId + "\",\"amount\":\"0.99\"}";
    }

    @Test
    public void anUnpaidFlowSendsNothing() throws Exception {
        unity.googlePay(order("gem_100", "order-1"));
        idle();

        assertEquals(List.of("gem_100/order-1"), flows);
        assertTrue(unityReceived("googlePayCB").isEmpty());
    }

    @Test
    public void aPaidFlowSendsThePurchase() throws Exception {
        paid = true;
        unity.googlePay(order("gem_100", "order-1"));

        JSONObject data = unityData("googlePayCB");
        assertEquals(1, data.getInt("code"));
        assertEquals("GPA.order-1", new JSONObject(data.getString("data")).getString("orderId"));
    }

    @Test
    public void anOwnedPurchaseIsRestoredInsteadOfANewFlow() throws Exception {
        paid = true;
        unity.googlePay(order("gem_100", "order-1"));
        idle();
        unity.googlePay(order("gem_500", "order-2"));
        unity.queryGoogleMissOrders("{}");

        // Three answers arrive: the new purchase, then a restore with code 3 for the gem_500 order
        // because gem_100 is still owned, then one more restore from queryGoogleMissOrders. No
        // second flow starts.
        List<JSONObject> answers = unityReceived("googlePayCB");
        assertEquals(List.of("gem_100/order-1"), flows);
        assertEquals(3, answers.size());
        for (JSONObject restored : answers.subList(1, 3)) {
            assertEquals(3, restored.getJSONObject("data").getInt("code"));
            assertEquals("GPA.order-1", new JSONObject(restored.getJSONObject("data").getString("data")).getString("orderId"));
        }
    }

    @Test
    public void consumeGoogleOrderConsumesThatProductOnly() throws Exception {
        paid = true;
        unity.googlePay(order("gem_100", "order-1"));
        idle();

        // gem_500 is not owned, so this leaves gem_100 owned and the next order still starts no
        // flow. Only after gem_100 is consumed does order-3 reach the account.
        unity.consumeGoogleOrder("gem_500");
        idle();
        unity.googlePay(order("gem_500", "order-2"));
        idle();
        assertEquals(List.of("gem_100/order-1"), flows);

        unity.consumeGoogleOrder("gem_100");
        idle();
        unity.googlePay(order("gem_500", "order-3"));
        idle();
        assertEquals(List.of("gem_100/order-1", "gem_500/order-3"), flows);
    }
}
