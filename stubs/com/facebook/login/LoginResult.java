/* Stand-in for the Facebook SDK's login result (sign-in service, not rebuilt here). */
package com.facebook.login;

public class LoginResult {
}
