/*
 * Wraps the Play Billing client to buy in-app products for a Unity game and reports each outcome
 * to Unity through handlerResult. init must run first: it builds the client with this object as
 * purchase listener, connects, and tracks readiness in mSetupDone. pay parses a JSON order into
 * the shared SKU, mDeveloperPayload and amount fields and reconnects if needed. checkUnconsume
 * then consumes owned copies, reports an owned purchase as a restore, or calls buyProduct.
 * buyProduct fetches and caches product details through checkSkuDetail when they are missing, then
 * launches the purchase screen, and completed purchases arrive in onPurchasesUpdated.
 */
package com.rennetec.mjsj.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.rennetec.Util.SendMsgToUnity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager implements PurchasesUpdatedListener  {

    //singleton
    private static final GooglePayManager _instance = new GooglePayManager();
    public static GooglePayManager getInstance(){ return _instance;}
    /**
     * Held statically and set by init; buyProduct launches the billing flow on this activity, so
     * it must still be alive when a purchase starts.
     */
    private static Activity context;

    public final String TAG = "GooglePay";
    /**
     * Result codes sent to Unity: success comes from onPurchasesUpdated, failure from a failed
     * query or launch, restore from an owned purchase found before buying, and 10 from a failed
     * reconnect in pay.
     */
    public final int HAND_RESULT_PAY_SUCCESS = 1;
    public final int HAND_RESULT_CONNECT_FAIL = 10;
    public final int HAND_RESULT_PAY_FAIL = 2;
    public final int HAND_RESULT_PAY_RESTORE = 3;

    /**
     * Per-order state set by pay and read later by the async callbacks; a new pay call before
     * those callbacks run replaces what they see.
     */
    private String SKU = "";
    private String mDeveloperPayload = "";
    private float amount = 0;

    /**
     * Becomes true only after a setup callback returns OK. Any disconnect or failed query or
     * launch clears it, which makes the next pay reconnect first.
     */
    private boolean mSetupDone = false;
    private static BillingClient mBillingClient;

    /**
     * Cache of fetched product details, kept to at most one entry per product id by addSkuDetail
     * and searched by getSkuDetail.
     */
    private List<ProductDetails> mSkuDetails = new ArrayList<>();

    public void init(Activity activity){
        context = activity;
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG,"Setup finished. Response code: " + billingResult.getResponseCode());

                // Only an OK result marks the client usable; other codes leave mSetupDone
                // unchanged and report nothing to Unity.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    mSetupDone = true;
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG,"onBillingServiceDisconnected");
                mSetupDone = false;
            }
        });
    }

    /**
     * Reports every purchased item of a successful update to Unity.
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG,"onPurchasesUpdated: " + billingResult.getResponseCode());
        // Only an OK result with a non-null list is handled; any other response code falls to the
        // else branch and sends nothing to Unity.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            Log.d(TAG,"purchases size: " + list.size());

            for (Purchase purchase : list){
                Log.d(TAG,"onPurchasesUpdated state:" + purchase.getPurchaseState());
                // Only purchases whose state equals 1 are reported, each with its original JSON as
                // the result string; others in the list are logged and skipped.
                if (purchase.getPurchaseState()==1){
                    Log.d(TAG,"count: " + purchase.getQuantity());

                    handlerResult(HAND_RESULT_PAY_SUCCESS,purchase.getOriginalJson());
                    af_revenue_Event();
                }

            }

        } else {
            billingResult.getResponseCode();
        }
    }

    /**
     * Reads optional productID, cpOrderID and amount keys, e.g.
     * {"productID":"gem_100","cpOrderID":"A1"} sets SKU to gem_100 and the payload to A1. The
     * fields are cleared first so keys missing from this order do not carry over from the previous
     * one.
     */
    public void pay(String strJson) {
        SKU = "";
        mDeveloperPayload = "";
        amount = 0;
        try {
            JSONObject jsonOb = new JSONObject(strJson);
            Object goodsID = jsonOb.opt("productID");
            Object cparams = jsonOb.opt("cpOrderID");
            Object player = jsonOb.opt("amount");
            if(goodsID!=null){
                SKU = (goodsID.toString());
                Log.d(TAG,"goodsID: " + goodsID + " cpOrderID: " + cparams);
            }
            if(cparams!=null){
                mDeveloperPayload = (cparams.toString());
            }
            if(player!=null){
                amount = Float.parseFloat(player.toString());
            }

        } catch (JSONException e1) {
            // On malformed JSON the fields stay empty and the flow still goes on; with an empty
            // SKU, checkUnconsume can only report a restore and does not buy.
            e1.printStackTrace();
        }

        // A ready client goes straight to checking owned purchases; otherwise the old connection
        // is closed and a new one is opened, and the order continues once setup reports OK.
        if (mSetupDone) {
            checkUnconsume();

        } else {
            mBillingClient.endConnection();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG,"Setup finished. Response code: " + billingResult.getResponseCode());

                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        mSetupDone = false;
                        // The order ends here with CONNECT_FAIL and an empty result string; the
                        // caller has to call pay again.
                        handlerResult(HAND_RESULT_CONNECT_FAIL,"");
                    }
                    else {
                        mSetupDone = true;
                        checkUnconsume();
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG,"onBillingServiceDisconnected");
                    mSetupDone = false;
                }
            });
        }
    }

    /**
     * Fetches details for the current SKU as an in-app product, caches each returned entry, and
     * calls buyProduct again for the entry matching SKU, which now finds it in the cache.
     */
    private void checkSkuDetail() {

        Log.d(TAG,"checkSkuDetail: " + SKU);

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(SKU)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG,"successful query: " + productDetailsList.size());

                            // An OK response with an empty list neither buys nor reports anything
                            // to Unity.
                            if ( productDetailsList != null && productDetailsList.size() > 0) {
                                for (ProductDetails skuDetails : productDetailsList) {
                                    addSkuDetail(skuDetails);

                                    if (SKU.equals(skuDetails.getProductId())) {
                                        buyProduct();
                                    }
                                }

                            }
                        } else {
                            Log.d(TAG,"Unsuccessful query:" + billingResult.getResponseCode());
                            mSetupDone = false;
                            handlerResult(HAND_RESULT_PAY_FAIL,"");
                        }
                    }
                }
        );
    }


    /**
     * Queries owned in-app purchases before buying. With SKU gem_100 and no order id, each owned
     * purchase listing gem_100 is consumed and nothing is bought. With an order id, the first
     * owned purchase in state 1, of any product, is reported as a restore and nothing is bought;
     * otherwise buyProduct runs if SKU is set.
     */
    private void checkUnconsume() {

        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        boolean hasUnconsume = false;
                        // A failed query ends the order with PAY_FAIL and clears mSetupDone so the
                        // next pay reconnects.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG,"checkUnconsume " + "123");
                            mSetupDone = false;
                            handlerResult(HAND_RESULT_PAY_FAIL,"");
                            return;
                        }
                        if (!SKU.isEmpty() && mDeveloperPayload.isEmpty()) {
                            // No order id: only consume owned copies of the product, no new purchase
                            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                                    && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    List<String> list = purchase.getProducts();
                                    for (String productID : list) {
                                        Log.d(TAG, "消耗商品productID: " + productID);
                                        if (SKU.equals(productID)) {
                                            consumeProduct(purchase);
                                            // break leaves only the product loop, so each matching
                                            // purchase is consumed once while the outer loop goes
                                            // on to the remaining purchases.
                                            break;
                                        }
                                    }
                                }
                            }
                            // The consume-only path returns here, so an order without an order id
                            // does not start a purchase.
                            return;
                        } else {
                            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                                    && purchases != null) {
                                for (Purchase purchase2 : purchases) {
                                    Log.d(TAG,"purchase2:" + purchase2.getProducts() + " state:" + purchase2.getPurchaseState());

                                    if (purchase2.getPurchaseState()==1) {
                                        handlerResult(HAND_RESULT_PAY_RESTORE, purchase2.getOriginalJson());
                                        hasUnconsume = true;
                                        // Stopping at the first match reports at most one restore
                                        // per call, and hasUnconsume keeps buyProduct from running
                                        // afterwards.
                                        break;
                                    }
                                }
                            }
                        }

                        if (!hasUnconsume && !SKU.isEmpty()) {
                            buyProduct();
                        }
                    }
                }
        );
    }

    private void buyProduct() {

        Log.d(TAG,"buyProduct: " + SKU);

        ProductDetails skuDetails = getSkuDetail(SKU);
        if (skuDetails == null) {
            Log.d(TAG,"buyProduct,skuDetails == null");
            checkSkuDetail();
            return;
        }

        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(mDeveloperPayload)
                .build();

        // A non-OK launch reports PAY_FAIL; an OK launch reports nothing here, because the outcome
        // comes later through onPurchasesUpdated.
        BillingResult responseCode = mBillingClient.launchBillingFlow(context,billingFlowParams);
        if (responseCode.getResponseCode() !=  BillingClient.BillingResponseCode.OK) {
            mSetupDone = false;
            handlerResult(HAND_RESULT_PAY_FAIL ,"");
        }
    }

    /**
     * Consumes one purchase by its token. Only success is logged, and neither outcome is sent to
     * Unity.
     */
    private void consumeProduct(Purchase purchase) {

        Log.d(TAG,"consumeProduct: " + purchase.getProducts());

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG,"consume success");
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Removes the first cached entry with the same product id before appending, so repeated
     * queries replace stale details instead of growing the list; the newest entry ends up last.
     */
    private void addSkuDetail(ProductDetails skuDetail) {

        for (int i = 0; i < mSkuDetails.size(); i++) {
            ProductDetails tmp = mSkuDetails.get(i);
            if (tmp.getProductId().equals(skuDetail.getProductId())) {
                mSkuDetails.remove(i);
                break;
            }
        }

        mSkuDetails.add(skuDetail);
    }

    /**
     * Linear search by product id; returns null when the product has not been fetched yet, which
     * makes buyProduct query it.
     */
    private ProductDetails getSkuDetail(String sku) {

        for (int i = 0; i < mSkuDetails.size(); i++) {
            ProductDetails tmp = mSkuDetails.get(i);
            if (tmp.getProductId().equals(sku)) {
                return tmp;
            }
        }

        return null;
    }

    /**
     * Only a ready client is closed and set to null; a client that is not ready is left in place.
     */
    public void release () {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
    
    /**
     * Forwards a result code and string to Unity; any exception from that call is caught and
     * printed so the billing callbacks keep running.
     */
    public void handlerResult(int errorCode, String result){
        Log.d(TAG,"handlerResult: " + errorCode + " token: " + result);
        try{
            SendMsgToUnity.channelGooglePayCB(errorCode, result);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
    }

    public void af_revenue_Event(){

    }

}
