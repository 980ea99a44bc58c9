/* Stand-in for Facebook's ad (ad service, not rebuilt here). */
package com.facebook.ads;

public interface Ad {
}
